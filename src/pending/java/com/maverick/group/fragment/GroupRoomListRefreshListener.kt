package com.maverick.group.fragment

import af.g_2
import xe.f_2

class GroupRoomListRefreshListener(val fragment: GroupRoomListFragment) :
    g_2 {

    /**
     * Pull-to-refresh reloads the room list for the current group; the two closures receive the
     * load results.
     */
    override fun d(refreshLayout: f_2) {
        fragment.viewModel.loadRoomList(
            fragment.groupId,
            GroupRoomListFragmentRefreshDataClosure(fragment),
            GroupRoomListFragmentRefreshDataClosure2(fragment)
        )
    }

}
