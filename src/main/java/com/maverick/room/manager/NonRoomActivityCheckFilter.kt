/*
 * Rejects a SeatChangedEvent whose topic contains "room_activity"; all other seat changes pass,
 * and other types fail the cast.
 */
package com.maverick.room.manager

import app.event.SeatChangedEvent
import io.reactivex.functions.Predicate

object NonRoomActivityCheckFilter: Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as SeatChangedEvent)
        return !item.topic.contains("room_activity")
    }

}
