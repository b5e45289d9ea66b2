package app.group.rooms

import app.event.GroupRoomUpdatedEvent
import functions.ItemPredicate

/**
 * The blank check stops a blank event id matching a blank current id.
 */
class NonBlankOwnerGroupFilter(val owner: GroupRoomEventHandler) : ItemPredicate {
    override fun test(o: Any): Boolean =
        (o as GroupRoomUpdatedEvent).group.groupId == owner.currentGroupId && owner.currentGroupId.isNotBlank()
}
