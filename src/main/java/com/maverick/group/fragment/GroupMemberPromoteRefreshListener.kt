package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as e_2
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2

class GroupMemberPromoteRefreshListener(val fragment: GroupMemberPromoteFragment) :
    e_2 {
    override fun onLoadMore(refreshLayout: f_2) {
        with(fragment) {
            // The current number of loaded users is used as the offset, so the next page continues
            // after them.
            loadGroupMembers(groupSettingViewModel.getAllGroupUsers(groupId).size, false)
        }
    }
}
