package com.maverick.room.manager

import app.event.KickedEvent
import io.reactivex.functions.Predicate

/**
 * Keeps only kick events whose room id equals the manager's current room id.
 */
class KickedRoomIdFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(o: Any) =
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                (o as KickedEvent).roomId == roomId
            }
        }
}
