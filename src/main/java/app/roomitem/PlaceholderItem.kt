/*
 * Marker list item with no data, recognized by its type alone.
 */
package app.roomitem

class PlaceholderItem : LobbyItem()
