/*
 * A RecyclerView that anchors its items to the bottom only once the list overflows its height, and
 * can jump to the last item on request. onLayout sets the LinearLayoutManager's stackFromEnd after
 * each layout pass. onTouchEvent records in mIsScrollDown whether the current drag has moved
 * downward.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BottomScrollDetachRecyclerView : RecyclerView {
    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    var mIsScrollDown = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val canScroll = run {
            // The list counts as scrollable if it can move either way, so a list that fits on
            // screen gives false and stays top-aligned.
            canScrollVertically(1) || canScrollVertically(-1)
        }

        // 仅当列表可滚动时从底部堆叠.
        // 为了防止死循环, 此处仅当 stackFromEnd 与当前值不一致时才重新设值并重新布局
        val manager = layoutManager as? LinearLayoutManager
        if(manager?.stackFromEnd != canScroll){
            (layoutManager as? LinearLayoutManager)?.stackFromEnd = canScroll
            super.onLayout(changed, l, t, r, b)
        }
    }

    private var mLastY = 0f

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                mIsScrollDown = false
                mLastY = e.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // mLastY is set only on ACTION_DOWN, so each move is compared with where the
                // gesture began, in screen coordinates.
                mIsScrollDown = e.rawY > mLastY
                Log.e(TAG, "mIsScrollDown == $mIsScrollDown")
            }
        }
        return super.onTouchEvent(e)
    }

    fun setForceSmoothToBottom(forceSmooth: Boolean) {
        // The early return keeps itemCount - 1 from being -1.
        if (adapter == null || adapter!!.itemCount == 0) return

        // Without force, the jump happens only when the list is already at its bottom.
        if (forceSmooth || !canScrollVertically(1)) {
            val layoutManager = layoutManager
            if (layoutManager is LinearLayoutManager) {
                // Int.MIN_VALUE is LinearLayoutManager's invalid-offset value, so no offset is
                // applied and the last item is just brought into view.
                layoutManager.scrollToPositionWithOffset(adapter!!.itemCount - 1, Int.MIN_VALUE)
            } else {
                scrollToPosition(adapter!!.itemCount - 1)
            }
        }
    }

    companion object {
        private const val TAG = "BottomScrollDetachRecyclerView"
    }
}
