/*
 * Stateless function object that maps a Seat to its user value.
 */
package com.maverick.room

import com.maverick.common.room.data.room_elements.Seat

internal object RoomProviderGetCurrentRoomMembersClosure : (Seat) -> Any? {

    override fun invoke(seat: Seat): Any? = seat.user
}
