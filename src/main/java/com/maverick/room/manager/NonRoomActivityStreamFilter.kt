/*
 * Same test as the group filter on LockRoomEvent, but rejects sources containing "room_activity"
 * instead of "group".
 */
package com.maverick.room.manager

import app.event.LockRoomEvent
import io.reactivex.functions.Predicate

object NonRoomActivityStreamFilter : Predicate<Any> {
    override fun test(`object`: Any): Boolean {
        (`object` as LockRoomEvent)
        return !`object`.source.contains("room_activity")
    }
}
