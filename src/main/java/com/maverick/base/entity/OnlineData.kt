/*
 * Wraps an optional room message, an optional user message and an offline flag, and exposes
 * read-only values derived from them. Each property reads the messages again on every access, so
 * nothing is cached. When a message is missing, most properties fall back to "", 0, 4, false or a
 * default protobuf instance.
 */
package com.maverick.base.entity

import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.UserPB
import app.chat.isCallEnabled

data class OnlineData(
    val roomPB: RoomPB? = null,
    val userPB: UserPB? = null,
    val offlineState: Boolean = true
) { // true 表示离线，false 表示上线
    val nickname: String
        get() = userPB?.nickname ?: ""

    val userId: String
        get() = userPB?.uid ?: ""

    val roomId: String
        get() = roomPB?.roomId ?: ""

    val seatingOccupied: Int
        get() = roomPB?.seatingOccupied ?: 0

    val mediaType: Int
        get() = roomPB?.mediaItem?.mediaType!!

    val lastHangOutTime: Long
        get() = userPB?.lastHangoutTime ?: 0

    val relationship: Int
        get() = userPB?.relationship?.toInt() ?: 4

    /**
     * True when the room id is non-blank, or when the user is online with lockMyself set, even if
     * there is no room.
     */
    val isInRoom: Boolean
        get() = (roomPB?.roomId?.isNotBlank() == true || (!offlineState && userPB?.lockMyself == true))

    // 判断是否开启了音频
    val isListenSoundCloud: Boolean
        get() = (roomPB?.mediaItem?.mediaType == 2 && roomPB?.mediaItem?.track?.trackStatus != 3)

    // 判断是否开启了视频
    val isWatchingYouTube: Boolean
        get() = (roomPB?.mediaItem?.mediaType == 1 && roomPB?.mediaItem?.video?.status != 3)

    // 判断是否开启了分享
    val isShareScreen: Boolean
        get() = roomPB?.mediaItem?.mediaType == 3

    val offlineTimestamp: Long
        get() = userPB?.offlineTimestamp ?: 0

    /**
     * The limit is 86,400,000 ms, which fits in an Int. With no user, offlineTimestamp is 0, so
     * this is true whenever offlineState is true.
     */
    val offlineUserOver24h: Boolean
        get() = (System.currentTimeMillis() - offlineTimestamp) > (24 * 60 * 60 * 1000) && offlineState

    val user: UserPB
        get() = userPB ?: UserPB.getDefaultInstance()

    val room: RoomPB
        get() = roomPB ?: RoomPB.getDefaultInstance()

    val blockedByMe: Boolean
        get() {
            return userPB?.blocked == 1
        }

    val blockedMe: Boolean
        get() {
            return userPB?.blockedMe == true
        }

    // 是否可拨打CallKit
    val canCallKit: Boolean
        get() = userPB?.isCallEnabled() == true

}
