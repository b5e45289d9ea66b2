package com.maverick.room.manager

import app.event.RoomSeatEvent
import functions.ItemPredicate

class RoomIdEqualityFilter(private val roomManager: RoomManagerImpl) : ItemPredicate<Any> {
    override fun test(item: Any): Boolean {
        (item as RoomSeatEvent)
        // Seat events pass only when their room id equals the current room id.
        return item.getRoomId() == roomManager.getRoomId()
    }

}
