/*
 * Passes a RoomSeatEvent only when its groupId equals the owner's currentGroupId, blank ids
 * included.
 */
package app.group.rooms

import app.event.RoomSeatEvent
import io.reactivex.functions.Predicate

class OwnerGroupIdFilter(val owner: GroupRoomEventHandler) : Predicate<Any> {
    override fun test(o: Any): Boolean = (o as RoomSeatEvent).groupId == owner.currentGroupId
}
