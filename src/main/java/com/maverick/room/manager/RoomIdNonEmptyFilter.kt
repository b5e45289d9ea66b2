package com.maverick.room.manager

import app.event.HeadRefreshEvent
import functions.ItemPredicate

class RoomIdNonEmptyFilter(private val roomManager: RoomManagerImpl) : ItemPredicate<Any> {
    override fun test(item: Any): Boolean {
        (item as HeadRefreshEvent)
        // Head refresh events pass only while a non-blank room id is set.
        return !roomManager.getRoomId().isBlank()
    }

}
