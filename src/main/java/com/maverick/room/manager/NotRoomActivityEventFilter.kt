/*
 * Keeps group-user-left events whose source string does not contain "room_activity".
 */
package com.maverick.room.manager

import app.event.GroupUserLeftEvent
import io.reactivex.functions.Predicate

object NotRoomActivityEventFilter : Predicate<Any> {
    override fun test(obj: Any): Boolean {
        val event = obj as GroupUserLeftEvent
        return !event.source.contains("room_activity")
    }
}
