/*
 * Pull-to-refresh handler that hands every refresh gesture to the join requests fragment's
 * refreshData; the RefreshLayout argument is not used here.
 */
package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class GroupJoinRequestsRefreshListener(val fragment: GroupJoinRequestsFragment) :
    OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.refreshData()
    }

}
