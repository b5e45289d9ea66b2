package app.group.rooms

import app.event.HomeUserJoinGroupRoom
import functions.ItemPredicate

/**
 * Drops join events with a blank group id.
 */
object NonEmptyGroupNameFilter : ItemPredicate {
    override fun test(event: Any): Boolean {
        return (event as HomeUserJoinGroupRoom).groupId.isNotBlank()
    }
}
