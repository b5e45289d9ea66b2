package com.maverick.explore.delegate

import android.content.Context
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp

/**
 * Runs once a created room is returned: it reports entry first and then opens the room screen.
 */
class ExplorePublicRoomDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x4(
    private val enterActivity: String,
    private val context: Context) : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(room: LobbyProto.RoomPB) {
        RoomAmp.reportEnterRoom(
            "InApp", enterActivity,
            RoomAmpInfo.fromRoom(room)
        )
        // Empty third argument; the room is opened with broadcasting on and the local user not
        // initialised.
        RoomUIModule.getService().launchRoom(
            context, room, "",
            initLocalUser = false,
            autoBroadcast = true,
            isThirdPartImport = true
        )
    }
}
