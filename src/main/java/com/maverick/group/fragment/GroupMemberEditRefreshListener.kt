/*
 * On load-more, requests further group members, passing the number of members already held for
 * this group as the offset.
 */
package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 加载更多回调
 */
class GroupMemberEditRefreshListener(private val fragment: GroupMemberEditFragment) : OnLoadMoreListener {

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.getGroupMemberList(fragment.groupSettingViewModel.getAllGroupUsers(fragment.getGroupId()).size, false)
    }
}
