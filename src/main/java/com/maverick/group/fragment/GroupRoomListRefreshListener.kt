package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener as g_2
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2

class GroupRoomListRefreshListener(val fragment: GroupRoomListFragment) :
    g_2 {

    /**
     * Pull-to-refresh reloads the room list for the current group; the two closures receive the
     * load results.
     */
    override fun onRefresh(refreshLayout: f_2) {
        fragment.viewModel.fetchGroupRoomsList(
            fragment.groupId,
            GroupRoomListFragmentRefreshDataClosure(fragment),
            GroupRoomListFragmentRefreshDataClosure2(fragment)
        )
    }

}
