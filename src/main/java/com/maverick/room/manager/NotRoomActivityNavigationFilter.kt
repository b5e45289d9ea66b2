package com.maverick.room.manager

import app.event.RoomSeatEvent
import io.reactivex.functions.Predicate as g_2

/**
 * Drops seat events whose topic contains "room_activity".
 */
object NotRoomActivityNavigationFilter : g_2<Any> {
    override fun test(obj: Any): Boolean {
        val event = obj as RoomSeatEvent
        return !event.topic.contains("room_activity")
    }
}
