package com.maverick.feed.fragment

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class FeedMemoryRefreshListener(private val fragment: FeedFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Load-more is enabled again before reloading from the first page.
        fragment.feedAdapter.scrollTracker.enabled = true
        fragment.feedViewModel.loadFeedList(true)
        // The empty string is passed as the argument for a full refresh.
        fragment.memoryViewModel.fetchMemoryList("")
    }

}
