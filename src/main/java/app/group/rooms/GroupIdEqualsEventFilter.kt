/*
 * Matches a Group whose groupId equals the HomeUserJoinGroupRoom event's groupId; input that is
 * not a Group throws ClassCastException.
 */
package app.group.rooms

import app.event.HomeUserJoinGroupRoom
import com.maverick.base.database.entity.Group
import java.util.function.Predicate

class GroupIdEqualsEventFilter(val event: HomeUserJoinGroupRoom) : Predicate<Any> {
    override fun test(o: Any): Boolean = (o as Group).groupId == event.groupId
}
