/*
 * Callback for a room the user has just joined: it records an enter-room analytics event tagged
 * "InApp" with the given source label, then launches the game room screen for that room.
 */
package com.maverick.explore.viewmodels

import analytics.AmpTracker
import android.content.Context
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto

class CreatePublicRoomJoinedAction(private val enterActivity: String, private val context: Context) : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(it: LobbyProto.RoomPB) {
        // Tracking runs before the launch, so the event is recorded even if launching fails
        // afterwards.
        AmpTracker.trackEnterRoom("InApp", enterActivity, RoomAmpInfo.fromRoom(it))
        RoomModule.getService().launchGameRoom(
            context,
            it,
            "",
            null,
            false,
            true
        )
    }
}
