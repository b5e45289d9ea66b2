package com.maverick.base.manager.chat

import com.maverick.base.entity.OnlineData
import com.maverick.base.proto.LobbyProto

/**
 * Online state of the other user of a private chat, as ChatThreadManager.onlineUserMap hands it
 * to the chat screen: whether they are offline and the room they are in, if any.
 */
class OnlineUserInfo(private val data: OnlineData) {

    val offlineState: Boolean
        get() = data.offlineState

    val roomPB: LobbyProto.RoomPB?
        get() = data.roomPB

    val userPB: LobbyProto.UserPB?
        get() = data.userPB

    /** Online and in a room (or locked in their own room). */
    val isFriendInRoom: Boolean
        get() = !data.offlineState && data.isInRoom
}
