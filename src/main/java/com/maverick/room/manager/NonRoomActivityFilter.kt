package com.maverick.room.manager

import events.ActivityTagEvent
import io.reactivex.functions.Predicate

// Passes only events whose tag does not belong to the room activity.
object NonRoomActivityFilter : Predicate<Any> {
    /**
     * The cast throws ClassCastException for anything that is not an ActivityTagEvent, so
     * subscribe this only where that type is guaranteed.
     */
    override fun test(o: Any) = !(o as ActivityTagEvent).tag.startsWith("room_activity")
}
