package app.group.rooms

import app.event.GroupRoomUpdatedEvent
import functions.Consumer2

/**
 * Refreshes the event's group, which need not be the currently shown one.
 */
class GroupRefreshOnEventConsumer(val owner: GroupRoomEventHandler) : Consumer2 {
    override fun accept(o: Any) {
        runCatching { owner.groupViewModel.fetchGroupRoomsListOrDefaults((o as GroupRoomUpdatedEvent).group.groupId) }
    }
}
