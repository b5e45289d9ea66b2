/*
 * Matches RoomState items whose roomId equals the room id in the response of the
 * MyRoomInfoChangeEvent captured at construction.
 */
package com.maverick.home.manager

import app.event.MyRoomInfoChangeEvent
import app.roomitem.RoomState
import java.util.function.Predicate

class RoomIdMatchPredicate(private val event: MyRoomInfoChangeEvent) : Predicate<Any> {
    override fun test(it: Any): Boolean {
        val state = it as RoomState
        return state.roomId == event.response.room.roomId
    }
}
