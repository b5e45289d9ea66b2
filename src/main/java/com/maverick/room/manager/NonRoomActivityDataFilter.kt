package com.maverick.room.manager

import app.event.GroupRoomUpdate
import io.reactivex.functions.Predicate

object NonRoomActivityDataFilter : Predicate<Any> {
    override fun test(`object`: Any): Boolean {
        `object` as GroupRoomUpdate
        // Room updates whose topic contains "room_activity" are dropped.
        return !`object`.topic.contains("room_activity")
    }
}
