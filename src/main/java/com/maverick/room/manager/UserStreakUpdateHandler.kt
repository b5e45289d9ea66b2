/*
 * Copies a user's new streak into the metaData of their seat and releases the seat. Users without
 * a seat are skipped, and exceptions are discarded by runCatching.
 */
package com.maverick.room.manager

import com.maverick.base.event.UserStreakUpdateEvent
import io.reactivex.functions.Consumer

class UserStreakUpdateHandler(private val roomManager: RoomManagerImpl) : Consumer<Any> {
    override fun accept(o: Any) {
        with(roomManager) {
            with(basicActionsDelegate) {
                val event = o as UserStreakUpdateEvent
                kotlin.runCatching {
                    roomManager.getSeatByUserId2(event.userId)?.let { seat ->
                        seat.metaData?.streakPB = event.userPbMqttNotify.streak
                        // This still runs when metaData is null and the streak was not written.
                        roomManager.releaseSeat(seat)
                    }
                }
            }
        }
    }
}
