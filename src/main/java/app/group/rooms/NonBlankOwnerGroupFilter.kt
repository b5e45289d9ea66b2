/*
 * Passes a GroupRoomUpdatedEvent only for the owner's current group. The blank check stops an
 * event with a blank groupId from matching a blank currentGroupId.
 */
package app.group.rooms

import app.event.GroupRoomUpdatedEvent
import io.reactivex.functions.Predicate

class NonBlankOwnerGroupFilter(val owner: GroupRoomEventHandler) : Predicate<Any> {
    override fun test(o: Any): Boolean =
        (o as GroupRoomUpdatedEvent).group.groupId == owner.currentGroupId && owner.currentGroupId.isNotBlank()
}
