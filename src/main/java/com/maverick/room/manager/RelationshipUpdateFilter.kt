/*
 * Passes a RelationshipUpdatedEvent only while roomManager.hasRoomPB() is true, so the event's own
 * fields are never inspected.
 */
package com.maverick.room.manager

import com.maverick.base.event.RelationshipUpdatedEvent
import io.reactivex.functions.Predicate

class RelationshipUpdateFilter(private val roomManager: RoomManagerImpl) : Predicate<Any> {
    override fun test(item: Any): Boolean {
        (item as RelationshipUpdatedEvent)
        return roomManager.hasRoomPB()
    }

}
