package com.maverick.room.manager

import app.event.RoomMediaSync
import io.reactivex.functions.Predicate

// Passes only events whose topic does not belong to the room activity.
object NonRoomActivityFilter : Predicate<Any> {
    /**
     * The cast throws ClassCastException for anything that is not a RoomMediaSync, so
     * subscribe this only where that type is guaranteed.
     */
    override fun test(o: Any) = !(o as RoomMediaSync).topic.startsWith("room_activity")
}
