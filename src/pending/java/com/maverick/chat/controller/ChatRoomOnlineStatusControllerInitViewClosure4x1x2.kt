/*
 * Success callback for a room join: it casts the receiver to the controller, dismisses that
 * controller's progress dialog, and records a join-room analytics event built from the joined
 * RoomPB.
 */
package com.maverick.chat.controller

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import analytics.AmpTracker

/**
 * 加入房间成功
 */
class ChatRoomOnlineStatusControllerInitViewClosure4x1x2(
    private val receiver: Any?
) : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(room: LobbyProto.RoomPB) {
        (receiver as ChatRoomOnlineStatusController).progressDialog.dismiss()
        // These two source labels match the sa and sb strings that JoinRoomClickListener passes
        // when it starts the join.
        AmpTracker.trackJoinRoom(
            "InApp",
            "OnlineFollowing_JoinVia_Chat_JoinFriendsRoom",
            RoomAmpInfo.fromRoom(room)
        )
    }
}
