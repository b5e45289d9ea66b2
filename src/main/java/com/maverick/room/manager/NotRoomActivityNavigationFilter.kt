package com.maverick.room.manager

import app.event.RoomSeatEvent
import io.reactivex.functions.Predicate

/**
 * Drops seat events whose topic contains "room_activity".
 */
object NotRoomActivityNavigationFilter : Predicate<Any> {
    override fun test(obj: Any): Boolean {
        val event = obj as RoomSeatEvent
        return !event.topic.contains("room_activity")
    }
}
