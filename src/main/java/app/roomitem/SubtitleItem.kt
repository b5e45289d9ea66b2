/*
 * List item holding a single subtitle string.
 */
package app.roomitem

class SubtitleItem(val subtitle: String) : LobbyItem()
