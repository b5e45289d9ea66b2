package com.maverick.home.extentions

import app.event.RoomUpdateEvent
import io.reactivex.functions.Predicate as ItemPredicate

object NonRoomActivityPredicate: ItemPredicate<RoomUpdateEvent> {
    override fun test(event: RoomUpdateEvent): Boolean {
        // Any room type containing this text is filtered out.
        return !event.roomType.contains("room_activity")
    }
}
