/*
 * Mutable data holder for isHost and isSwitchVideo, compared by value.
 */
package app.lobby.event

data class ChangeVideoClickEvent(var isHost: Boolean, var isSwitchVideo: Boolean)
