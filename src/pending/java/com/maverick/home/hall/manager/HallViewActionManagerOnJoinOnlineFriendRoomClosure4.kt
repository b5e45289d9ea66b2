/*
 * Room callback that calls handleTopSlideView(false) on the manager, then tracks an InApp event
 * with details built from the joined room.
 */
package com.maverick.home.hall.manager

import analytics.AmpTracker
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.home.hall.rv.beans.impl.HallOnlineRoom

class HallViewActionManagerOnJoinOnlineFriendRoomClosure4(
    manager: HallViewActionManager,
    hallOnlineRoom: HallOnlineRoom
) : Function1<LobbyProto.RoomPB, Unit> {
    private val manager = manager
    private val hallOnlineRoom = hallOnlineRoom
    override fun invoke(room: LobbyProto.RoomPB) {
        manager.handleTopSlideView(false)
        // A blank groupId, such as "" or "  ", picks the JoinFriendsRoom label; any non-blank id
        // picks the plain HomePage label.
        val from = if (hallOnlineRoom.groupId.isBlank()) "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom" else "OnlineFollowing_JoinVia_HomePage"
        AmpTracker.trackEvent("InApp", from, RoomAmpInfo.fromRoom(room))
    }
}
