package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as e_2
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2

/**
 * 加载更多回调
 */
class GroupMemberEditRefreshListener(private val fragment: GroupMemberEditFragment) : e_2 {

    /**
     * Load-more uses the current member count as offset; false is passed to loadGroupMembers.
     */
    override fun onLoadMore(refreshLayout: f_2) {
        fragment.getGroupMemberList(fragment.groupSettingViewModel.getAllGroupUsers(fragment.getGroupId()).size, false)
    }
}
