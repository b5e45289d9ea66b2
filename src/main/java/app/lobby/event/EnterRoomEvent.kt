/*
 * Plain class, so equality is by identity; isFromRoomActivity defaults to false.
 */
package app.lobby.event

class EnterRoomEvent(val isFromRoomActivity: Boolean = false, val enterActivity: String)
