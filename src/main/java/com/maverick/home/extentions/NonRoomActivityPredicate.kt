package com.maverick.home.extentions

import app.event.RoomUpdateEvent
import functions.ItemPredicate

object NonRoomActivityPredicate: ItemPredicate<RoomUpdateEvent> {
    override fun test(event: RoomUpdateEvent): Boolean {
        // Any room type containing this text is filtered out.
        return !event.roomType.contains("room_activity")
    }
}
