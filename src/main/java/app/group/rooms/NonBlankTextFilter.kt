package app.group.rooms

import app.event.GroupUserLeftEvent
import functions.ItemPredicate

/**
 * Keeps only events with a non-blank group id. Throws if given another type.
 */
object NonBlankTextFilter : ItemPredicate {
    override fun test(o: Any): Boolean = (o as GroupUserLeftEvent).groupId.isNotBlank()
}
