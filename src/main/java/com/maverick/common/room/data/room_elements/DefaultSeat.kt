package com.maverick.common.room.data.room_elements

import com.maverick.base.proto.LobbyProto

/**
 * Shared protobuf default instance, which is immutable, so every caller can hold the same
 * reference.
 */
val defaultSeatPb: LobbyProto.SeatPB = LobbyProto.SeatPB.getDefaultInstance()
