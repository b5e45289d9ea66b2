package app.group.rooms

import app.event.HomeUserLeaveGroupRoom
import functions.ItemPredicate

/**
 * Drops leave events with a blank group id.
 */
object NonEmptyRoomFilter : ItemPredicate {
    override fun test(event: Any): Boolean {
        return (event as HomeUserLeaveGroupRoom).groupId.isNotBlank()
    }
}
