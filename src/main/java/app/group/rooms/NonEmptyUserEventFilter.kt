package app.group.rooms

import app.event.RoomSeatEvent
import io.reactivex.functions.Predicate as ItemPredicate

/**
 * Drops seat events with a blank group id.
 */
object NonEmptyUserEventFilter : ItemPredicate<Any> {
    override fun test(event: Any): Boolean {
        return (event as RoomSeatEvent).groupId.isNotBlank()
    }
}
