/*
 * Selects speaker seats: seatType 1 passes unless its user uid equals the focused seat's userId,
 * and every other seat type is rejected.
 */
package com.maverick.room_ui.adapter

import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.data.room_elements.Seat

internal class RoomElementsAdapterPopulateElementsSpeakerPredicateClosure(private val currentFocusedSeat: Seat?) :
    (LobbyProto.SeatPB) -> Boolean {
    override fun invoke(seat: LobbyProto.SeatPB): Boolean {
        return when (seat.seatType) {
            1 ->
                seat.user.uid != currentFocusedSeat?.userId
            else -> return false
        }
    }
}
