/*
 * Passes a SeatChangedEvent when room.roomId equals roomId. Names resolve from the innermost
 * receiver outward: the event first, then the companion, then the manager.
 */
package com.maverick.room.manager

import app.event.SeatChangedEvent
import io.reactivex.functions.Predicate

class RoomIdFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(o: Any) =
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                with(o as SeatChangedEvent) {
                    room.roomId == roomId
                }
            }
        }
}
