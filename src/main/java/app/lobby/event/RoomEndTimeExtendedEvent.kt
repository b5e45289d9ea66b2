/*
 * Carries a roomEndTime as a Long, compared by value.
 */
package app.lobby.event

data class RoomEndTimeExtendedEvent(val roomEndTime: Long)
