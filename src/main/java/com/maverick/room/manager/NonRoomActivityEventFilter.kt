package com.maverick.room.manager

import roomevents.RoomPageEvent
import functions.ItemPredicate

object NonRoomActivityEventFilter: ItemPredicate<Any> {
    override fun test(item: Any): Boolean {
        (item as RoomPageEvent)
        // Passes only page events whose page name does not contain "room_activity".
        return !item.pageName.contains("room_activity")
    }

}
