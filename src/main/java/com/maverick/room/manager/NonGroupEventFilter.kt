/*
 * Rejects a LockRoomEvent whose source contains "group" anywhere, case-sensitively; every other
 * lock event passes.
 */
package com.maverick.room.manager

import app.event.LockRoomEvent
import io.reactivex.functions.Predicate

object NonGroupEventFilter : Predicate<Any> {
    override fun test(`object`: Any): Boolean {
        (`object` as LockRoomEvent)
        return !`object`.source.contains("group")
    }
}
