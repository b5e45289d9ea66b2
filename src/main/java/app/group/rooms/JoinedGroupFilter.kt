package app.group.rooms

import app.event.GroupUserLeftEvent
import com.maverick.base.modules.GroupModule
import functions.ItemPredicate

/**
 * Passes only events for groups the current user has joined.
 */
object JoinedGroupFilter : ItemPredicate {
    override fun test(o: Any): Boolean = GroupModule.service.meJoined((o as GroupUserLeftEvent).groupId)
}
