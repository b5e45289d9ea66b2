/*
 * Takes a room, hides the loading dialog and records an InApp analytics event with the given
 * enterActivity and the room's info.
 */
package com.maverick.home.hall.manager

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import analytics.AmpTracker

class HallViewActionManagerOnJoinBotRoomClosure3(
    private val manager: HallViewActionManager,
    private val enterActivity: String
) : (LobbyProto.RoomPB) -> Unit {

    override fun invoke(room: LobbyProto.RoomPB) {
        manager.hideLoadingDialog()
        AmpTracker.track("InApp", enterActivity, RoomAmpInfo.fromRoom(room))
        // Only context, room and isBotRoom = true are passed, so every other launch parameter
        // keeps its default.
        RoomModule.service.launchGameRoom(
            manager.context,
            room,
            isBotRoom = true
        )
    }
}
