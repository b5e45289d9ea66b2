package com.maverick.room_ui.manager

import com.maverick.base.proto.LobbyProto

internal class RoomViewActionManagerImplFetchScreenShootersClosure1x1(
    private val manager: RoomViewActionManagerImpl
) : Function1<LobbyProto.UserList, Unit> {

    override fun invoke(userList: LobbyProto.UserList) {
        // Stores the number of persons in the list as the room's screenshot count; an empty list
        // sets zero.
        manager.roomManager.room = manager.roomManager.room.toBuilder()
            .setScreenshotCount(userList.personsList.size).build()
    }
}
