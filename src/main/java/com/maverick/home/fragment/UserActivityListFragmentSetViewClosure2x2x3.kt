/*
 * Function taking a room: it only reports the room entry to RoomAmp, tagged InApp and
 * WelcomeParty, and shows no UI.
 */
package com.maverick.home.fragment

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp

object UserActivityListFragmentSetViewClosure2x2x3 : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(room: LobbyProto.RoomPB) {
        RoomAmp.reportEnterRoom("InApp", "WelcomeParty", RoomAmpInfo.fromRoom(room))
    }
}
