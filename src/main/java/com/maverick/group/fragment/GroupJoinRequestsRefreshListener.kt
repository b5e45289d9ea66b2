package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener as g_2
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2

/**
 * Pull-to-refresh on the join requests screen reloads everything through refreshData.
 */
class GroupJoinRequestsRefreshListener(val fragment: GroupJoinRequestsFragment) :
    g_2 {
    override fun onRefresh(refreshLayout: f_2) {
        fragment.refreshData()
    }

}
