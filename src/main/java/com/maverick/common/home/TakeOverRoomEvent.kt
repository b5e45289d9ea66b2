/*
 * Wraps one LobbyProto.RoomPB as an event value.
 */
package com.maverick.common.home

import com.maverick.base.proto.LobbyProto

data class TakeOverRoomEvent(
    val room: LobbyProto.RoomPB,
)
