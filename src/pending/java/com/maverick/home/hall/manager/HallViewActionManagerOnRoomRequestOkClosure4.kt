/*
 * Room callback that calls handleTopSlideView3(false), then tracks an InApp event named by the
 * caller-supplied activityJoinOnlineFriends string, with details built from the joined room.
 */
package com.maverick.home.hall.manager

import analytics.AmpTracker
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto

class HallViewActionManagerOnRoomRequestOkClosure4(
    manager: HallViewActionManager,
    activityJoinOnlineFriends: String
) : Function1<LobbyProto.RoomPB, Unit> {
    private val manager = manager
    private val activityJoinOnlineFriends = activityJoinOnlineFriends
    override fun invoke(room: LobbyProto.RoomPB) {
        manager.handleTopSlideView3(false)
        AmpTracker.trackEvent("InApp", activityJoinOnlineFriends, RoomAmpInfo.fromRoom(room))
    }
}
