/*
 * Carries a single Long gameId and compares instances by value.
 */
package app.lobby.event

data class SignCommunityCultureMatchGameEvent(val gameId: Long)
