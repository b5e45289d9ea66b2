/*
 * Passes a RoomSeatEvent only when its groupId is not blank.
 */
package app.group.rooms

import app.event.RoomSeatEvent
import io.reactivex.functions.Predicate

object NonEmptyUserEventFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return (event as RoomSeatEvent).groupId.isNotBlank()
    }
}
