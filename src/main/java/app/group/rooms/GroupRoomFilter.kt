package app.group.rooms

import app.event.GroupRoomUpdate
import functions.ItemPredicate

/**
 * Passes room updates only for this handler's group, and never when its id is blank.
 */
class GroupRoomFilter(private val owner: GroupRoomEventHandler) : ItemPredicate {
    override fun test(event: Any): Boolean {
        return (event as GroupRoomUpdate).room.groupId == owner.currentGroupId &&
                owner.currentGroupId.isNotBlank()
    }
}
