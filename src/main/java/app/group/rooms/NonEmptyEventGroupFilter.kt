package app.group.rooms

import com.maverick.base.event.group.GroupInfoUpdateEvent
import functions.ItemPredicate

/**
 * Drops info updates with a blank group id.
 */
object NonEmptyEventGroupFilter : ItemPredicate {
    override fun test(event: Any): Boolean {
        return (event as GroupInfoUpdateEvent).groupId.isNotBlank()
    }
}
