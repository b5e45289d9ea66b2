package com.maverick.room.manager

import events.RoomKeyEvent
import io.reactivex.functions.Predicate

/**
 * Keeps only key events for the room the manager currently holds.
 */
class RoomKeyMatchFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(o: Any) =
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                (o as RoomKeyEvent).roomId() == roomId
            }
        }
}
