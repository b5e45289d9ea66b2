/*
 * Wraps a RoomPB; getRoomId reads that room's roomId field directly.
 */
package app.lobby.event

import com.maverick.base.proto.LobbyProto

data class JoinRoomSuccessEvent(val room: LobbyProto.RoomPB) {
    fun getRoomId(): String = room.roomId
}
