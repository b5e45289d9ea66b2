package events

import com.maverick.common.room.data.room_elements.Seat

/**
 * A seat's video became the room's subject: [focused] tells whether it is now the focused seat.
 */
class RoomSubjectEvent(val seat: Seat, val focused: Boolean)
