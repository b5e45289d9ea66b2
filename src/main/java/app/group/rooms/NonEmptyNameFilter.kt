package app.group.rooms

import app.event.GroupDeletedEvent2
import functions.ItemPredicate

/**
 * Drops deletion events with a blank group id.
 */
object NonEmptyNameFilter : ItemPredicate {
    override fun test(event: Any): Boolean {
        return (event as GroupDeletedEvent2).groupId.isNotBlank()
    }
}
