package com.maverick.room.manager

import events.RoomSettingsUpdateEvent
import io.reactivex.functions.Predicate

/**
 * Keeps settings updates whose room id equals the current room id.
 */
class RoomUpdateFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(o: Any) =
        with(roomManager) {
            with(RoomManagerImpl.Companion) {
                (o as RoomSettingsUpdateEvent).roomId == roomId
            }
        }
}
