/*
 * Debounces message 3 on the ExploreFragment's uiHandler: every scroll state change cancels the
 * pending message, and only the idle state schedules it, so scrolling resumed within 3000 ms drops
 * it again.
 */
package com.maverick.explore.fragment

import androidx.recyclerview.widget.RecyclerView

class ExploreScrollListener(
    private val fragment: ExploreFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Message 3 is posted again 3 seconds after scrolling stops
        fragment.uiHandler.removeMessages(3)

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.uiHandler.sendEmptyMessageDelayed(3, 3000)
        }
    }
}
