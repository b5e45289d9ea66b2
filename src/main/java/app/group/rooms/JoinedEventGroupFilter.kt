/*
 * Passes a GroupInfoUpdateEvent when GroupModule.service.meJoined returns true for its group's
 * groupId.
 */
package app.group.rooms

import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.modules.GroupModule
import io.reactivex.functions.Predicate

object JoinedEventGroupFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return GroupModule.service.meJoined((event as GroupInfoUpdateEvent).group.groupId)
    }
}
