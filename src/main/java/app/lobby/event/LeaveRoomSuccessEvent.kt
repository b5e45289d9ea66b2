/*
 * Value holder for one roomId string; two instances are equal when their ids match.
 */
package app.lobby.event

data class LeaveRoomSuccessEvent(val roomId: String)
