package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as e_2
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2

/**
 * Load more for group members, using the count already loaded as the offset.
 */
class GroupSettingLoadListener(val fragment: GroupSettingFragment) : e_2 {
    override fun onLoadMore(refreshLayout: f_2) {
        // For example, with 40 users cached, the next page starts at offset 40.
        val offset = fragment.groupSettingViewModel.getAllGroupUsers(fragment.groupId).size
        fragment.loadMembers(offset, false)
    }
}
