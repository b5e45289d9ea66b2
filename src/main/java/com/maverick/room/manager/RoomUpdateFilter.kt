package com.maverick.room.manager

import app.event.LockRoomEvent
import io.reactivex.functions.Predicate

/**
 * Keeps lock updates whose room id equals the current room id.
 */
class RoomUpdateFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(o: Any) =
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                (o as LockRoomEvent).roomId == roomId
            }
        }
}
