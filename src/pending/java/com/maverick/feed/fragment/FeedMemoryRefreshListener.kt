package com.maverick.feed.fragment

class FeedMemoryRefreshListener(private val fragment: FeedFragment) : af.g_2 {
    override fun d(refreshLayout: xe.f_2) {
        // Marked before reloading so the scroll tracker treats the refresh as an upward move.
        fragment.feedAdapter.scrollTracker.directionUp = true
        fragment.feedViewModel.loadFeedList(true)
        // The empty string is passed as the argument for a full refresh.
        fragment.memoryViewModel.value.fetchMemoryList("")
    }

}
