/*
 * Passes a GroupRoomUpdate whose room belongs to currentGroupId; a blank currentGroupId rejects
 * every event, even rooms with a blank groupId.
 */
package app.group.rooms

import app.event.GroupRoomUpdate
import io.reactivex.functions.Predicate

class GroupRoomFilter(private val owner: GroupRoomEventHandler) : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return (event as GroupRoomUpdate).room.groupId == owner.currentGroupId &&
                owner.currentGroupId.isNotBlank()
    }
}
