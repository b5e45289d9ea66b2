package app.group.rooms

import app.event.RoomSeatEvent
import com.maverick.base.modules.GroupModule
import io.reactivex.functions.Predicate as ItemPredicate

/**
 * Passes seat events only for groups the current user has joined.
 */
object JoinedUserEventFilter : ItemPredicate<Any> {
    override fun test(event: Any): Boolean {
        return GroupModule.service.meJoined((event as RoomSeatEvent).groupId)
    }
}
