/*
 * Subclass of NotificationInAppMsg that carries a room id and room protobuf, defaulting to an
 * empty string and the RoomPB default instance.
 */
package com.maverick.base.entity

import com.maverick.base.proto.LobbyProto

class UserJoinRoomMsg : NotificationInAppMsg() {
    var roomId: String = ""
    var room: LobbyProto.RoomPB = LobbyProto.RoomPB.getDefaultInstance()
}
