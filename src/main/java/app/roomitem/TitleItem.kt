/*
 * List item holding a single title string.
 */
package app.roomitem

class TitleItem(val title: String) : LobbyItem()
