/*
 * Passes a RoomSeatEvent when GroupModule.service.meJoined returns true for its groupId.
 */
package app.group.rooms

import app.event.RoomSeatEvent
import com.maverick.base.modules.GroupModule
import io.reactivex.functions.Predicate

object JoinedUserEventFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return GroupModule.service.meJoined((event as RoomSeatEvent).groupId)
    }
}
