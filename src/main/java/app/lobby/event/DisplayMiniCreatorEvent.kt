/*
 * Carries a display flag and a withDelay value that defaults to zero.
 */
package app.lobby.event

data class DisplayMiniCreatorEvent(val display: Boolean, val withDelay: Long = 0)
