/*
 * Tests whether a Group's groupId exactly equals the groupId carried by the given
 * GroupDeletedEvent.
 */
package app.group.rooms

import com.maverick.base.event.GroupDeletedEvent
import com.maverick.base.database.entity.Group
import java.util.function.Predicate

class GroupIdEqualsPredicate(private val event: GroupDeletedEvent) :
    Predicate<Group> {
    override fun test(t: Group): Boolean {
        return t.groupId == event.groupId
    }
}
