package app.group.rooms

import app.event.GroupDeletedEvent2
import functions.Consumer2

/**
 * Notifies even when nothing was removed; a failure in removal skips the notification.
 */
object GroupRemovedHandler : Consumer2 {
    override fun accept(o: Any) {
        runCatching {
            OfflineGroupRoomsManager.cachedGroups.removeIf(GroupIdEqualsPredicate(o as GroupDeletedEvent2))
            OfflineGroupRoomsManager.notifyGroupsChanged()
        }
    }
}
