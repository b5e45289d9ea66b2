/*
 * Scene element holding a game name and an optional username; equality needs the inherited check
 * plus matching name and username.
 */
package com.maverick.common.room.data.room_elements

const val G_NAME_ELEMENT_ID = "elementIdOfGameUsername"

class GameUsername(val gameName: String, var gameUsername: String?) :
    SceneElement(G_NAME_ELEMENT_ID) {

    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) return false
        if (other !is GameUsername) return false
        return gameName == other.gameName && gameUsername == other.gameUsername
    }

}
