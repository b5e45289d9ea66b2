/*
 * Passes a HeadRefreshEvent only while roomManager.roomId is neither empty nor whitespace; the
 * event itself is never read.
 */
package com.maverick.room.manager

import app.event.HeadRefreshEvent
import io.reactivex.functions.Predicate

class RoomIdNonEmptyFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as HeadRefreshEvent)
        return !roomManager.roomId.isBlank()
    }

}
