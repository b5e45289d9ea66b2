/*
 * Passes a RoomSeatEvent only when its roomId equals roomManager.roomId as read at test time.
 */
package com.maverick.room.manager

import app.event.RoomSeatEvent
import io.reactivex.functions.Predicate

class RoomIdEqualityFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as RoomSeatEvent)
        return item.roomId == roomManager.roomId
    }

}
