/*
 * Passes a KickedEvent only when its room belongs to the owner's current group.
 */
package app.group.rooms

import app.event.KickedEvent
import io.reactivex.functions.Predicate

class RoomGroupMatchFilter(val owner: GroupRoomEventHandler) : Predicate<Any> {
    override fun test(o: Any): Boolean = (o as KickedEvent).room.groupId == owner.currentGroupId
}
