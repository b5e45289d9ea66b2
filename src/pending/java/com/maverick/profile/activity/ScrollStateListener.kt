/*
 * Scroll listener that sends message 1 to PhotoDetailActivity's handler each time the RecyclerView
 * comes to rest; other scroll states do nothing.
 */
package com.maverick.profile.activity

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView滚动监听
 */
internal class ScrollStateListener(private val activity: PhotoDetailActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                activity.handler.apply {
                    // Drops any pending message 1 first, so this call leaves a single one queued.
                    removeMessages(1)
                    sendEmptyMessage(1)
                }
            }
            else -> {
            }
        }
    }
}
