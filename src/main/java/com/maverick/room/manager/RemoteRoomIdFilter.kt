/*
 * Passes a RoomUpdateEvent only when getRoomId() equals RemoteClientRoomManager.room.roomId, read
 * at the moment of each test.
 */
package com.maverick.room.manager

import app.event.RoomUpdateEvent
import io.reactivex.functions.Predicate

object RemoteRoomIdFilter: Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as RoomUpdateEvent)
        return item.getRoomId() == RemoteClientRoomManager.room.roomId
    }

}
