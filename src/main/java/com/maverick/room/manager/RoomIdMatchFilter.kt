/*
 * Passes a CleanRoomBackgroundEvent only when its roomId equals the room manager's current roomId
 * at the moment of the test.
 */
package com.maverick.room.manager

import app.event.CleanRoomBackgroundEvent
import io.reactivex.functions.Predicate

class RoomIdMatchFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as CleanRoomBackgroundEvent)
        return item.roomId == roomManager.roomId
    }

}
