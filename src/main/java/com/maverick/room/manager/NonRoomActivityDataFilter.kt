package com.maverick.room.manager

import roomevents.RoomDataEvent
import functions.ItemPredicate

object NonRoomActivityDataFilter : ItemPredicate<Any> {
    override fun test(`object`: Any): Boolean {
        `object` as RoomDataEvent
        // Data events whose source contains "room_activity" are dropped.
        return !`object`.source.contains("room_activity")
    }
}
