package com.maverick.room.delegate

import com.maverick.common.room.data.room_elements.Seat

/**
 * Tracks which seats carry video.
 */
interface SeatVideoController {
    fun hasVideoSeats(): Boolean
    fun isLocalUserInVideoChat(): Boolean
    fun addVideoSeat(seat: Seat)
    fun removeVideoSeat(seat: Seat)
    fun updateVideoSeat(seat: Seat)
}
