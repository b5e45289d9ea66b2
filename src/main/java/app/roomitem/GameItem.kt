/*
 * List item identified by a game id, with an empty companion object.
 */
package app.roomitem

class GameItem(val gameId: Int, gameName: String) : ItemBase() {
    companion object
}
