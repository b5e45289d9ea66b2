/*
 * Passes a RoomUpdateEvent unless its roomType contains "room_activity", compared
 * case-sensitively.
 */
package com.maverick.home.extentions

import app.event.RoomUpdateEvent
import io.reactivex.functions.Predicate

object NonRoomActivityPredicate: Predicate<RoomUpdateEvent> {
    override fun test(event: RoomUpdateEvent): Boolean {
        return !event.roomType.contains("room_activity")
    }
}
