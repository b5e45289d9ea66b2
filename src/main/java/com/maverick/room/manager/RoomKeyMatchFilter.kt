package com.maverick.room.manager

import app.event.GroupUserLeftEvent
import io.reactivex.functions.Predicate

/**
 * Keeps only leave events for the room the manager currently holds.
 */
class RoomKeyMatchFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(o: Any) =
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                (o as GroupUserLeftEvent).roomId == roomId
            }
        }
}
