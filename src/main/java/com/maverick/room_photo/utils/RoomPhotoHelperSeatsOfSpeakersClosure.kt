/*
 * A predicate that keeps a seat only when its isSpeaker flag is true.
 */
package com.maverick.room_photo.utils

import com.maverick.common.room.data.room_elements.Seat

object RoomPhotoHelperSeatsOfSpeakersClosure : (Seat) -> Boolean {
    override fun invoke(seat: Seat): Boolean {
        return seat.isSpeaker
    }
}
