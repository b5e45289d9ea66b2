package app.group.rooms

import app.event.KickedEvent
import functions.ItemPredicate

/**
 * Passes only kicks from the group currently shown by the owner.
 */
class RoomGroupMatchFilter(val owner: GroupRoomEventHandler) : ItemPredicate {
    override fun test(o: Any): Boolean = (o as KickedEvent).room.groupId == owner.currentGroupId
}
