/*
 * A RecyclerView that tells its parent, on every touch, whether the parent may take the gesture
 * over. A scroll listener records the last scroll delta and recomputes a flag on each scroll-state
 * change. dispatchTouchEvent passes that flag to requestDisallowInterceptTouchEvent before normal
 * handling.
 */
package com.maverick.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.util.LogUtil

class PullRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private val TAG = "PullRecyclerView"
    private var scrollDy = 0
    /**
     * When true, the parent is forbidden to intercept. It starts false, so the parent may
     * intercept until the first scroll-state change.
     */
    private var interceptTouchEvent: Boolean = false
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs before super on every event, so the latest flag applies to the gesture in progress.
        // The flag itself changes only in onScrollStateChanged.
        parent.requestDisallowInterceptTouchEvent(interceptTouchEvent)
        return super.dispatchTouchEvent(ev)
    }

    init {
        addOnScrollListener(object : OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(-1) is true while the list is not at its top.
                val receive = recyclerView.canScrollVertically(-1)
                LogUtil.debugWithTag(
                    TAG,
                    "-------> ???=$receive===$newState----$scrollDy"
                )
                // let the parent intercept only when at the top and pulling down while not settling
                interceptTouchEvent =
                    newState == RecyclerView.SCROLL_STATE_SETTLING || receive || scrollDy >= 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the latest dy is kept. A dy of 0 counts as non-negative, so a state change
                // after no movement also keeps the parent out.
                scrollDy = dy
            }
        })
    }

}
