/*
 * Passes a GroupDeletedEvent only when its groupId is not blank or whitespace.
 */
package app.group.rooms

import com.maverick.base.event.GroupDeletedEvent
import io.reactivex.functions.Predicate

object NonEmptyNameFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return (event as GroupDeletedEvent).groupId.isNotBlank()
    }
}
