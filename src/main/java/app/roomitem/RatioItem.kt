/*
 * Lobby item holding a single float ratio value.
 */
package app.roomitem

class RatioItem(val ratio: Float) : LobbyItem()
