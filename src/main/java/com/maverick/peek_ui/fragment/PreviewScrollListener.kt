/*
 * Tracks which preview page the list has settled on. When scrolling goes idle, it reads the last
 * fully visible position. If that position is valid and differs from the fragment's stored index,
 * it stores the position and then notifies the preview controller of the page change.
 */
package com.maverick.peek_ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.maverick.base.util.LogUtil

/**
 * @ClassName PreviewScrollListener
 */
class PreviewScrollListener(val fragment: PeekPreviewFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val manager = recyclerView.layoutManager as LinearLayoutManager?
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // runCatching is inline, so the returns below leave onScrollStateChanged itself, and a
            // missing layout manager fails quietly.
            runCatching {
                val lastCompletelyVisibleItemPosition = manager!!.findLastCompletelyVisibleItemPosition()
                // -1 means no item is fully visible, so the index is kept.
                if (lastCompletelyVisibleItemPosition < 0) {
                    return
                }
                if (fragment.index == lastCompletelyVisibleItemPosition) {
                    return
                }
                fragment.index = lastCompletelyVisibleItemPosition
                LogUtil.debug("addOnScrollListener======>$lastCompletelyVisibleItemPosition")
                fragment.previewController.onPageChanged()
            }
        }
    }
}
