package com.maverick.room.manager

import app.event.RoomSeatEvent
import jf.g_2

/**
 * Drops seat events whose source contains "room_activity".
 */
object NotRoomActivityNavigationFilter : g_2<Any> {
    override fun test(obj: Any): Boolean {
        val event = obj as RoomSeatEvent
        return !event.source.contains("room_activity")
    }
}
