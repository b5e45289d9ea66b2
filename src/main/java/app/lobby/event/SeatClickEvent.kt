/*
 * Wraps a Seat; data class equality delegates to Seat's own equals.
 */
package app.lobby.event

import com.maverick.common.room.data.room_elements.Seat

data class SeatClickEvent(val seat: Seat)
