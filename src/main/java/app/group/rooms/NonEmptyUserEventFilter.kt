package app.group.rooms

import app.event.RoomSeatEvent
import functions.ItemPredicate

/**
 * Drops seat events with a blank group id.
 */
object NonEmptyUserEventFilter : ItemPredicate {
    override fun test(event: Any): Boolean {
        return (event as RoomSeatEvent).groupId.isNotBlank()
    }
}
