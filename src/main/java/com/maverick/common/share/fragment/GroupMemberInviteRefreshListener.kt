/*
 * Handles the layout's load-more gesture by requesting the next friend page.
 */
package com.maverick.common.share.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class GroupMemberInviteRefreshListener(val fragment: GroupMemberInviteFragment) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The offset is the count of friends already loaded; for example, 20 loaded friends gives
        // offset 20.
        fragment.refreshData(fragment.groupInviteViewModel.friendItems.size, false)
    }
}
