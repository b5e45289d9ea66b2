/*
 * Marker list item with no data, distinguished only by its type.
 */
package app.roomitem

class DividerItem : LobbyItem()
