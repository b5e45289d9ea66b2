/*
 * Passes a GroupUserLeftEvent only when GroupModule.service.meJoined is true for its groupId.
 */
package app.group.rooms

import app.event.GroupUserLeftEvent
import com.maverick.base.modules.GroupModule
import io.reactivex.functions.Predicate

object JoinedGroupFilter : Predicate<Any> {
    override fun test(o: Any): Boolean = GroupModule.service.meJoined((o as GroupUserLeftEvent).groupId)
}
