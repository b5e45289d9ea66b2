/*
 * Carries a roomId string and a Long gameId, compared by value.
 */
package app.lobby.event

data class SignCommunityCultureJoinCampusRoomEvent(val roomId: String, val gameId: Long)
