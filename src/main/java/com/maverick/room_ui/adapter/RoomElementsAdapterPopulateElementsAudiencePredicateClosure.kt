/*
 * Selects audience seats: true only when seatType is 2 and the seat user's uid differs from the
 * focused seat's userId.
 */
package com.maverick.room_ui.adapter

import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.data.room_elements.Seat

internal class RoomElementsAdapterPopulateElementsAudiencePredicateClosure(private val currentFocusedSeat: Seat?) :
    (LobbyProto.SeatPB) -> Boolean {
    override fun invoke(seat: LobbyProto.SeatPB): Boolean {
        return seat.seatType == 2 &&
                seat.user.uid != currentFocusedSeat?.userId
    }
}
