package com.maverick.common.room.data.room_elements

import com.maverick.base.proto.LobbyProto.SeatPB

/** The seat a [Seat] holds before it is filled: no user, no seat type. */
object DefaultSeat {
    val defaultSeatPb: SeatPB
        get() = SeatPB.getDefaultInstance()
}
