/*
 * Passes a RoomStateEvent only when its room's roomId equals the roomId in RoomManagerImpl scope;
 * any other type throws on the cast.
 */
package com.maverick.room.manager

import app.event.RoomStateEvent
import io.reactivex.functions.Predicate

class RoomStateFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(o: Any) =
        with(roomManager) {
            (o as RoomStateEvent).room.roomId == roomId
        }
}
