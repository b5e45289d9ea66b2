package app.group.rooms

import app.event.HomeUserJoinGroupRoom
import io.reactivex.functions.Predicate as ItemPredicate

/**
 * Drops join events with a blank group id.
 */
object NonEmptyGroupNameFilter : ItemPredicate<Any> {
    override fun test(event: Any): Boolean {
        return (event as HomeUserJoinGroupRoom).groupId.isNotBlank()
    }
}
