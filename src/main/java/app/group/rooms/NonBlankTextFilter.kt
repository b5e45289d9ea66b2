/*
 * Passes a GroupUserLeftEvent only when its groupId has at least one non-whitespace character.
 */
package app.group.rooms

import app.event.GroupUserLeftEvent
import io.reactivex.functions.Predicate

object NonBlankTextFilter : Predicate<Any> {
    override fun test(o: Any): Boolean = (o as GroupUserLeftEvent).groupId.isNotBlank()
}
