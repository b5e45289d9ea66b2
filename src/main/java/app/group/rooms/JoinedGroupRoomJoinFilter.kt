/*
 * An RxJava predicate that passes a HomeUserJoinGroupRoom event only when meJoined is true for its
 * groupId.
 */
package app.group.rooms

import app.event.HomeUserJoinGroupRoom
import com.maverick.base.modules.GroupModule
import io.reactivex.functions.Predicate

object JoinedGroupRoomJoinFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        // Any other event type fails the cast here and throws ClassCastException.
        return GroupModule.service.meJoined((event as HomeUserJoinGroupRoom).groupId)
    }
}
