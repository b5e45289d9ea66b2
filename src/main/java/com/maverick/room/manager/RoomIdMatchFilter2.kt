package com.maverick.room.manager

import events.RoomMatchEvent
import io.reactivex.functions.Predicate

/**
 * Keeps only match events whose room id equals the manager's current room id.
 */
class RoomIdMatchFilter2(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(o: Any) =
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                (o as RoomMatchEvent).roomId() == roomId
            }
        }
}
