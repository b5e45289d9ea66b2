package com.maverick.group.fragment

import af.g_2
import xe.f_2

/**
 * Pull-to-refresh on the join requests screen reloads everything through refreshData.
 */
class GroupJoinRequestsRefreshListener(val fragment: GroupJoinRequestsFragment) :
    g_2 {
    override fun d(refreshLayout: f_2) {
        fragment.refreshData()
    }

}
