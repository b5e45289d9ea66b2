/*
 * Reports speech activity for one room seat, carried as the Seat object.
 */
package rtcevent

import com.maverick.common.room.data.room_elements.Seat

data class UserSpeakingEvent(val seat: Seat)
