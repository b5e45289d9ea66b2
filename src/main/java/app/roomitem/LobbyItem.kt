/*
 * Open, empty base type extended by the lobby item classes here.
 */
package app.roomitem

open class LobbyItem
