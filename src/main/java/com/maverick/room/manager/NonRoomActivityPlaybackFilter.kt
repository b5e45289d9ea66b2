/*
 * Unlike its siblings, checks the RoomUpdateEvent's pageName, not a topic, and rejects it when it
 * contains "room_activity".
 */
package com.maverick.room.manager

import app.event.RoomUpdateEvent
import io.reactivex.functions.Predicate

object NonRoomActivityPlaybackFilter : Predicate<Any> {
    override fun test(`object`: Any): Boolean {
        (`object` as RoomUpdateEvent)
        return !`object`.pageName.contains("room_activity")
    }
}
