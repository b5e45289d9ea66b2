/*
 * Starts a preload of the next friend page when the scroll state changes, no load is already
 * running and the view model allows more.
 */
package com.maverick.common.share.fragment

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.util.LogUtil

class InviteScrollListener(val fragment: GroupMemberInviteFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (!fragment.groupInviteViewModel.isLoadingMore && fragment.groupInviteViewModel.canLoadMore) {
            // Request the next page once the last ten items come into view
            if (fragment.linearLayoutManager.findLastVisibleItemPosition() >= fragment.groupMemberInviteAdapter.itemCount - 10) {
                LogUtil.info(fragment.tagName, "onScrollStateChanged: 预加载更多数")

                // Set before the request so later scroll-state changes skip the check until it is
                // cleared; with 50 rows, reaching row 40 triggers the load.
                fragment.groupInviteViewModel.isLoadingMore = true
                fragment.refreshData(fragment.groupInviteViewModel.friendItems.size, true)
            }
        }
    }
}
