/*
 * Tests whether a Group has the same groupId as the group inside the given GroupInfoUpdateEvent.
 */
package app.group.rooms

import com.maverick.base.database.entity.Group
import com.maverick.base.event.group.GroupInfoUpdateEvent
import java.util.function.Predicate

class GroupEventMatchPredicate(private val event: GroupInfoUpdateEvent) :
    Predicate<Group> {
    override fun test(t: Group): Boolean {
        return t.groupId == event.group.groupId
    }
}
