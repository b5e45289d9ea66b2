package com.maverick.room.manager

import com.maverick.base.event.ApplySpeakerListRefreshEvent
import functions.ItemPredicate

class SpeakerListRefreshFilter(private val roomManager: RoomManagerImpl) : ItemPredicate<Any> {
    override fun test(item: Any): Boolean {
        (item as ApplySpeakerListRefreshEvent)
        // Speaker list refresh events pass only while a non-blank room id is set.
        return !roomManager.getRoomId().isBlank()
    }

}
