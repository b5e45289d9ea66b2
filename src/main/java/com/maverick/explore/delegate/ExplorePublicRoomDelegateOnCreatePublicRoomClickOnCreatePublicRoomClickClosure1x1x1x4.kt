/*
 * Callback for a room result: reports room entry under the entry label passed to its constructor,
 * then launches that room with the stored context. Reporting comes first, so the event is sent
 * before the launch call.
 */
package com.maverick.explore.delegate

import android.content.Context
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp

class ExplorePublicRoomDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x4(
    private val enterActivity: String,
    private val context: Context) : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(room: LobbyProto.RoomPB) {
        RoomAmp.reportEnterRoom(
            "InApp", enterActivity,
            RoomAmpInfo.fromRoom(room)
        )
        // Empty password; the new room opens at full size (not minimized).
        RoomUIModule.getService().launchRoom(context, room, "")
    }
}
