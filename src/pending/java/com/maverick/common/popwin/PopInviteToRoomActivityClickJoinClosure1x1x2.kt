/*
 * Join-success callback that records a join with the "InApp" and "InAppInvite" values and room
 * details built from the joined room, then closes the invite popup.
 */
package com.maverick.common.popwin

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import analytics.AmpTracker
import com.maverick.base.util.Logger

class PopInviteToRoomActivityClickJoinClosure1x1x2(private val activity: PopInviteToRoomActivity) :
    (LobbyProto.RoomPB) -> Unit {
    override fun invoke(raw: LobbyProto.RoomPB) {
        Logger.d(activity.logTag(), "onJoinSuccess() called")
        AmpTracker.trackJoin("InApp", "InAppInvite", RoomAmpInfo.fromRoom(raw))
        activity.finish()
    }
}
