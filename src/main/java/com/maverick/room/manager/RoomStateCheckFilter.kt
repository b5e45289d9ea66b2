/*
 * Passes a RoomRejoinEvent only while roomManager.hasRoomPB() is true; the event's own contents
 * are never examined.
 */
package com.maverick.room.manager

import app.event.RoomRejoinEvent
import io.reactivex.functions.Predicate

class RoomStateCheckFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as RoomRejoinEvent)
        return roomManager.hasRoomPB()
    }

}
