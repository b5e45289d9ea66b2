package com.maverick.room_ui.manager

import com.maverick.base.proto.LobbyProto

internal class RoomViewActionManagerImplFetchScreenShootersClosure1x1(
    private val manager: RoomViewActionManagerImpl
) : Function1<LobbyProto.UserList, Unit> {

    override fun invoke(userList: LobbyProto.UserList) {
        // Stores the number of persons in the list as the room status count; an empty list sets
        // zero.
        manager.roomManager.roomStatus = userList.personsList.size
    }
}
