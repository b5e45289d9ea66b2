/*
 * Removes the cached groups matched by GroupIdEqualsPredicate for a GroupDeletedEvent, then
 * notifies listeners whether or not anything was removed; failures are swallowed.
 */
package app.group.rooms

import com.maverick.base.event.GroupDeletedEvent
import io.reactivex.functions.Consumer

object GroupRemovedHandler : Consumer<Any> {
    override fun accept(o: Any) {
        runCatching {
            OfflineGroupRoomsManager.cachedGroups.removeIf(GroupIdEqualsPredicate(o as GroupDeletedEvent))
            OfflineGroupRoomsManager.notifyGroupsChanged()
        }
    }
}
