/*
 * Accepts a protobuf seat only when its seatType is 2 and its user uid differs from the focused
 * seat's userId, which is null when no seat is focused.
 */
package com.maverick.room.adapter

import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.data.room_elements.Seat

class RoomElementsAdapterPopulateElementsAudiencePredicateClosure(private val currentFocusedSeat: Seat?) : (LobbyProto.SeatPB) -> Boolean {
    override fun invoke(seat: LobbyProto.SeatPB): Boolean {
        return seat.seatType == 2 && seat.user.uid != currentFocusedSeat?.userId
    }

}
