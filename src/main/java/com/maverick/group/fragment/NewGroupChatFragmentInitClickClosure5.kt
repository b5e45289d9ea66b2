/*
 * Prefetches rows when the scroll state changes and the last visible item is within 10 of the end.
 * In the default page mode it loads more new-group candidates, offset by those already loaded. In
 * search mode it fetches the next search page for the current query. Both paths skip the request
 * while the view model reports a load in progress or no more data.
 */
package com.maverick.group.fragment

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.util.LogUtil

class NewGroupChatFragmentInitClickClosure5(private val fragment: NewGroupChatFragment) : RecyclerView.OnScrollListener() {
    /**
     * Runs on every scroll-state change, including the start of a drag, not only when scrolling
     * settles.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (fragment.viewModel.currentStartPage == fragment.viewModel.defaultStartPage && fragment.viewModel.hasMoreNewGroup) {
            if (!fragment.viewModel.isLoading) {
                val lastVisibleItemPosition = fragment.linearLayoutManager.findLastVisibleItemPosition()
                // With 50 items, loading starts once position 40 or later is visible. With 5 items
                // the threshold is -5, so even no visible position (-1) passes.
                if (lastVisibleItemPosition >= fragment.userAdapter.itemCount - 10) {
                    LogUtil.info(fragment.tagName, "onScrollStateChanged: 预加载更多数  粉丝")
                    fragment.observe(fragment.viewModel.getNewGroupData(fragment.viewModel.newGroupUsers.size), NewGroupChatFragmentInitClickOnScrollStateChangedClosure5x1(fragment))
                }
            }
        } else if (fragment.viewModel.currentStartPage == fragment.viewModel.searchStartPage) {
            // Unlike the default branch, hasMoreSearch is checked here alongside isLoading rather
            // than in the outer condition.
            if (fragment.viewModel.hasMoreSearch && !fragment.viewModel.isLoading) {
                val lastVisibleItemPosition = fragment.linearLayoutManager.findLastVisibleItemPosition()
                if (lastVisibleItemPosition >= fragment.userAdapter.itemCount - 10) {
                    LogUtil.info(fragment.tagName, "onScrollStateChanged: 预加载更多数 搜索结果")
                    fragment.observe(fragment.viewModel.searchInviteUser(fragment.viewModel.searchContent, fragment.viewModel.page), NewGroupChatFragmentInitClickOnScrollStateChangedClosure5x2(fragment))
                }
            }
        }
    }
}
