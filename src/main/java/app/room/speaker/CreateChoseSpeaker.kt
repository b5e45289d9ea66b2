/*
 * Pairs a seat with a mutable selection flag that starts unselected.
 */
package app.room.speaker

import com.maverick.common.room.data.room_elements.Seat

data class CreateChoseSpeaker(
    var isChose: Boolean = false,
    val user: Seat
)
