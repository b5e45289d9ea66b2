/*
 * Holds previous and current Int values; as a plain class it compares by identity.
 */
package app.lobby.event

class ZoomEvent(val previous: Int, val current: Int)
