/*
 * Reloads the group room list through the fragment's view model on every pull-to-refresh, passing
 * the group id and two closures bound to the fragment to receive the outcome.
 */
package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class GroupRoomListRefreshListener(val fragment: GroupRoomListFragment) :
    OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.viewModel.fetchGroupRoomsList(
            fragment.groupId,
            GroupRoomListFragmentRefreshDataClosure(fragment),
            GroupRoomListFragmentRefreshDataClosure2(fragment)
        )
    }

}
