/*
 * Callback taking a RoomPB: it records a join-room event through AmpTracker, tagged "InApp" and
 * "Activity", then dismisses the fragment's progress dialog.
 */
package com.maverick.home.fragment

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import analytics.AmpTracker

class UserTongZhiFragmentJoinNewbieRoomClosure(private val fragment: UserTongZhiFragment) :
    Function1<LobbyProto.RoomPB, Unit> {
    override fun invoke(roomInfo: LobbyProto.RoomPB) {
        AmpTracker.trackJoinRoom("InApp", "Activity", RoomAmpInfo.fromRoom(roomInfo))

        fragment.lobbyDialog.dismiss()
    }
}
