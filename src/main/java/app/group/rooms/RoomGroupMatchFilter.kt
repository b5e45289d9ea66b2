package app.group.rooms

import app.event.KickedEvent
import io.reactivex.functions.Predicate as ItemPredicate

/**
 * Passes only kicks from the group currently shown by the owner.
 */
class RoomGroupMatchFilter(val owner: GroupRoomEventHandler) : ItemPredicate<Any> {
    override fun test(o: Any): Boolean = (o as KickedEvent).room.groupId == owner.currentGroupId
}
