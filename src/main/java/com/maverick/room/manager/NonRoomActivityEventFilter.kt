package com.maverick.room.manager

import app.event.KickedEvent
import io.reactivex.functions.Predicate

object NonRoomActivityEventFilter: Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as KickedEvent)
        // Passes only kick events whose topic does not contain "room_activity".
        return !item.topic.contains("room_activity")
    }

}
