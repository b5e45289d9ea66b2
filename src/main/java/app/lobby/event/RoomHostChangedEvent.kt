/*
 * Event that carries the user id of the room's new host.
 */
package app.lobby.event

data class RoomHostChangedEvent(val hostUserId: String)
