/*
 * Rejects a RoomStateEvent whose source contains "room_activity"; all other room state events pass
 * the predicate.
 */
package com.maverick.room.manager

import app.event.RoomStateEvent
import io.reactivex.functions.Predicate

object NonRoomActivityRecordFilter : Predicate<Any> {
    override fun test(`object`: Any): Boolean {
        (`object` as RoomStateEvent)
        return !`object`.source.contains("room_activity")
    }
}
