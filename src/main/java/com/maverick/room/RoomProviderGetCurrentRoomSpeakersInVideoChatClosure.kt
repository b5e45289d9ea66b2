/*
 * Stateless predicate that tells whether a Seat is in video chat.
 */
package com.maverick.room

import com.maverick.common.room.data.room_elements.Seat

internal object RoomProviderGetCurrentRoomSpeakersInVideoChatClosure : (Seat) -> Boolean {

    override fun invoke(seat: Seat): Boolean = seat.isInVideoChat
}
