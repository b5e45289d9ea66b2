/*
 * Passes a GroupUserLeftEvent only when its groupId equals the owning handler's currentGroupId;
 * any other event type throws ClassCastException.
 */
package app.group.rooms

import app.event.GroupUserLeftEvent
import io.reactivex.functions.Predicate

class GroupIdMatchPredicate(private val owner: GroupRoomEventHandler) : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return (event as GroupUserLeftEvent).groupId == owner.currentGroupId
    }
}
