/*
 * Lets a GroupRoomUpdate through only when its roomId equals the manager's current roomId; any
 * other event type throws.
 */
package com.maverick.room.manager

import app.event.GroupRoomUpdate
import io.reactivex.functions.Predicate

class RoomIdPredicate(private val roomManager: RoomManagerImpl) : Predicate<Any> {

    override fun test(t: Any): Boolean {
        return (t as GroupRoomUpdate).roomId == roomManager.roomId
    }
}
