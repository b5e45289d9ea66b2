/*
 * Stores the loaded group on the room manager, then starts an IO fetch of that group's manager
 * list into a new LiveData. It observes that LiveData with BootstrapGroupAdminsAction, so each
 * posted list rebuilds the group's admin records.
 */
package com.maverick.room.ext

import androidx.lifecycle.MutableLiveData
import com.maverick.base.database.entity.Group
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.viewmodel.GameRoomViewModelFetchGroupManagerListClosure
import com.maverick.common.room.viewmodel.GameRoomViewModelFetchGroupManagerListClosure2
import com.maverick.room.fragment.GameRoomFragment
import livedata.LiveDataObserver

class RoomFragmentExtPerformBootstrapActionsClosure4(
    private val fragment: GameRoomFragment
) : (Group) -> Unit {

    override fun invoke(group: Group) {
        // This is set before the fetch so that BootstrapGroupAdminsAction reads this group's
        // hostId.
        fragment.roomManager.group = group

        val roomViewModel = fragment.actionManager.getRoomViewModel()

        val managerList = MutableLiveData<List<LobbyProto.UserPB>>()
        roomViewModel.launchIO(
            GameRoomViewModelFetchGroupManagerListClosure(fragment.roomManager.groupId, managerList, roomViewModel),
            GameRoomViewModelFetchGroupManagerListClosure2(roomViewModel)
        )
        LiveDataObserver.observe(
            fragment,
            managerList,
            BootstrapGroupAdminsAction(fragment)
        )
    }
}
