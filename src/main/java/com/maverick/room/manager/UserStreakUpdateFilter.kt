/*
 * Passes a UserStreakUpdateEvent only while the room manager holds a non-blank roomId, without
 * reading the event.
 */
package com.maverick.room.manager

import com.maverick.base.event.UserStreakUpdateEvent
import io.reactivex.functions.Predicate

class UserStreakUpdateFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as UserStreakUpdateEvent)
        return !roomManager.roomId.isBlank()
    }

}
