/*
 * Lobby item that carries one tips string.
 */
package app.roomitem

class TipsItem(val tips: String) : LobbyItem()
