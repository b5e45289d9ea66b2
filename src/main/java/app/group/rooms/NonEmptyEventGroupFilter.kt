/*
 * Passes a GroupInfoUpdateEvent only when its group's groupId contains a non-whitespace character.
 */
package app.group.rooms

import com.maverick.base.event.group.GroupInfoUpdateEvent
import io.reactivex.functions.Predicate

object NonEmptyEventGroupFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return (event as GroupInfoUpdateEvent).group.groupId.isNotBlank()
    }
}
