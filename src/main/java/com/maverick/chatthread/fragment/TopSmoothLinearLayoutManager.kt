/*
 * A linear layout manager whose programmatic smooth scrolls use TopSmoothScroller instead of the
 * default scroller; all other layout behavior is inherited.
 */
package com.maverick.chatthread.fragment

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.TopSmoothScroller

internal class TopSmoothLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // A new scroller is built for each call and aimed at the requested position; the extra
        // arguments are passed through as given.
        val smoothScroller = TopSmoothScroller(recyclerView.context, true, 30f)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
