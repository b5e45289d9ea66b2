/*
 * Function taking a room: it reports the room entry to RoomAmp, tagged InApp and Activity, then
 * dismisses the fragment's lobby dialog.
 */
package com.maverick.home.fragment

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp

class UserActivityListFragmentJoinNewbieRoomClosure(val fragment: UserActivityListFragment) : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(room: LobbyProto.RoomPB) {
        RoomAmp.reportEnterRoom("InApp", "Activity", RoomAmpInfo.fromRoom(room))
        fragment.lobbyDialog.dismiss()
    }
}
