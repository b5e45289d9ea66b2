/*
 * Passes an UpdateRoomBackgroundEvent only when its roomId equals the roomId in scope through
 * RoomManagerImpl; any other type throws on the cast.
 */
package com.maverick.room.manager

import app.event.UpdateRoomBackgroundEvent
import io.reactivex.functions.Predicate

class RoomCodeMatchFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(o: Any) =
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                (o as UpdateRoomBackgroundEvent).roomId == roomId
            }
        }
}
