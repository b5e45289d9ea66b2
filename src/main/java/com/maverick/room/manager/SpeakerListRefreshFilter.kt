/*
 * Passes an ApplySpeakerListRefreshEvent only while roomManager.roomId is not blank; an empty or
 * whitespace-only id blocks every event.
 */
package com.maverick.room.manager

import com.maverick.base.event.ApplySpeakerListRefreshEvent
import io.reactivex.functions.Predicate

class SpeakerListRefreshFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as ApplySpeakerListRefreshEvent)
        return !roomManager.roomId.isBlank()
    }

}
