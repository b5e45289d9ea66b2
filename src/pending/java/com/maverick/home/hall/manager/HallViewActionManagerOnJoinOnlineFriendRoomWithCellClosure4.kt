/*
 * Room callback that calls handleTopSlideView(false), then tracks an InApp event whose label
 * depends on the online room's groupId, with details built from the joined room.
 */
package com.maverick.home.hall.manager

import analytics.AmpTracker
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.home.hall.rv.beans.impl.HallOnlineRoom

class HallViewActionManagerOnJoinOnlineFriendRoomWithCellClosure4(
    manager: HallViewActionManager,
    hallOnlineRoom: HallOnlineRoom
) : Function1<LobbyProto.RoomPB, Unit> {
    private val manager = manager
    private val hallOnlineRoom = hallOnlineRoom
    override fun invoke(room: LobbyProto.RoomPB) {
        manager.handleTopSlideView(false)
        // A blank groupId such as "" selects the JoinFriendsRoom label; a non-blank id such as
        // "g1" selects the HomePage label.
        AmpTracker.trackEvent(
            "InApp",
            if (hallOnlineRoom.groupId.isBlank()) "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom" else "OnlineFollowing_JoinVia_HomePage",
            RoomAmpInfo.fromRoom(room)
        )
    }
}
