package com.maverick.room.manager

import roomstate.RoomRejoinEvent
import functions.ItemPredicate

class RoomStateCheckFilter(private val roomManager: RoomManagerImpl) : ItemPredicate<Any> {
    override fun test(item: Any): Boolean {
        (item as RoomRejoinEvent)
        // Rejoin events pass only once the manager holds room data.
        return roomManager.hasRoomPB()
    }

}
