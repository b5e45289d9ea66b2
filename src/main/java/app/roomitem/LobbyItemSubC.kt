/*
 * Empty LobbyItem subtype with no state of its own.
 */
package app.roomitem

class LobbyItemSubC : LobbyItem()
