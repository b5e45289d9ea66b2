/*
 * Passes an UpdateRoomBackgroundEvent only when its topic lacks the substring "room_activity"; a
 * non-matching type throws ClassCastException.
 */
package com.maverick.room.manager

import app.event.UpdateRoomBackgroundEvent
import io.reactivex.functions.Predicate

object NonRoomActivityMessageFilter : Predicate<Any> {
    override fun test(`object`: Any): Boolean {
        (`object` as UpdateRoomBackgroundEvent)
        return !`object`.topic.contains("room_activity")
    }
}
