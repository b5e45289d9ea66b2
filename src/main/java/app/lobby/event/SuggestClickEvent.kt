/*
 * Mutable data holder for the isHost and isSwitchVideo flags, compared by value.
 */
package app.lobby.event

data class SuggestClickEvent(var isHost: Boolean, var isSwitchVideo: Boolean)
