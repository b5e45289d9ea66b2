/*
 * A singleton callback that takes a lobby room and sends an analytics room event for it.
 */
package com.maverick.home.adapter

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import analytics.AmpTracker

object HomeActivityAdapterOnCreateViewHolderClosure3x3x1x2 : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(it: LobbyProto.RoomPB) {
        // The category and event labels are fixed, and the room's details are turned into
        // RoomAmpInfo before tracking.
        AmpTracker.trackRoomEvent("InApp", "WelcomeParty", RoomAmpInfo.fromRoom(it))
    }
}
