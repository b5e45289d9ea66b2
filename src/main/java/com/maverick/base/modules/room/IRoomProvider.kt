package com.maverick.base.modules.room

import com.maverick.base.proto.LobbyProto

/**
 * Builds a room holding only the given id; every other field keeps its protobuf default.
 */
fun getDefaultRoomWithRoomId(roomId: String): LobbyProto.RoomPB =
    LobbyProto.RoomPB.newBuilder().setRoomId(roomId).build()

/**
 * True only for uids beginning with the fixed robot prefix; matching is case-sensitive.
 */
fun LobbyProto.UserPB.isRobotUser(): Boolean {
    return uid.startsWith("robot_user_id_")
}
