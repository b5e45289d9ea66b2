package app.group.rooms

import com.maverick.base.event.GroupDeletedEvent as GroupDeletedEvent2
import io.reactivex.functions.Predicate

/**
 * Drops deletion events with a blank group id.
 */
object NonEmptyNameFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return (event as GroupDeletedEvent2).groupId.isNotBlank()
    }
}
