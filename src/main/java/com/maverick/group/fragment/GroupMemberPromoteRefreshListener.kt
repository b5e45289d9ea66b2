/*
 * Loads the next page of group members when the promote list's refresh layout asks for more.
 */
package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class GroupMemberPromoteRefreshListener(val fragment: GroupMemberPromoteFragment) :
    OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        with(fragment) {
            // The offset is the number of users already held for this group, so 20 loaded users
            // start the next page at 20.
            loadGroupMembers(groupSettingViewModel.getAllGroupUsers(groupId).size, false)
        }
    }
}
