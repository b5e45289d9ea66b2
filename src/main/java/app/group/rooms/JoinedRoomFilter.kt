/*
 * Passes a HomeUserLeaveGroupRoom when GroupModule.service.meJoined returns true for its groupId.
 */
package app.group.rooms

import app.event.HomeUserLeaveGroupRoom
import com.maverick.base.modules.GroupModule
import io.reactivex.functions.Predicate

object JoinedRoomFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return GroupModule.service.meJoined((event as HomeUserLeaveGroupRoom).groupId)
    }
}
