/*
 * Pages the group member list by offset: the number of users already held for the group is the
 * next offset, so with 40 loaded, loadMembers is asked for offset 40.
 */
package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class GroupSettingLoadListener(val fragment: GroupSettingFragment) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val offset = fragment.groupSettingViewModel.getAllGroupUsers(fragment.groupId).size
        fragment.loadMembers(offset, false)
    }
}
