/*
 * Serializable parameters naming a room, game and current head count; groupId defaults to empty
 * and comeFrom to COME_FROM_ROOM.
 */
package com.maverick.base.entity

import java.io.Serializable

class CustomBackgroundParam (var roomId: String, var gameName: String, var currentPeople: Int, var groupId: String = "",var  comeFrom : Int = COME_FROM_ROOM) : Serializable {
    companion object {
       const val COME_FROM_ROOM = 0
       const val COME_FROM_GROUP = 1
    }
}
