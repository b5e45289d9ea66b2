/*
 * Wraps a lobby room message so it can be passed around within this module.
 */
package room.photo.model

import com.maverick.base.proto.LobbyProto

internal data class ShareRoomInfo(
    val room: LobbyProto.RoomPB
)
