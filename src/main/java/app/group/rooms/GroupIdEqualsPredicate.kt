package app.group.rooms

import com.maverick.base.event.GroupDeletedEvent as GroupDeletedEvent2
import com.maverick.base.database.entity.Group
import java.util.function.Predicate

/**
 * Matches cached groups by the id of a deletion event.
 */
class GroupIdEqualsPredicate(private val event: GroupDeletedEvent2) :
    Predicate<Group> {
    override fun test(t: Group): Boolean {
        return t.groupId == event.groupId
    }
}
