/*
 * Callback given the joined room. It logs, reports a room entry with the fixed source labels
 * "InApp" and "InAppInvite" plus info built from that room, then finishes the invite popup.
 */
package com.maverick.common.utils.popwin

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.LogUtil

class PopInviteToRoomActivityJoinRoomActionClosure2(private val activity: PopInviteToRoomActivity): Function1<LobbyProto.RoomPB, Unit> {
    override fun invoke(room: LobbyProto.RoomPB) {
        LogUtil.log(activity.logTag(), "onJoinSuccess() called")
        RoomAmp.reportEnterRoom(
            "InApp",
            "InAppInvite",
            RoomAmpInfo.fromRoom(room)
        )
        activity.finish()
    }
}
