/*
 * Holds previous and current Int values; equality is by identity, not by value.
 */
package app.lobby.event

class ZoomStateEvent(val previous: Int, val current: Int)
