/*
 * Reloads the room list for the group named in each GroupRoomUpdatedEvent, not for the owner's
 * current group; failures are swallowed.
 */
package app.group.rooms

import app.event.GroupRoomUpdatedEvent
import io.reactivex.functions.Consumer

class GroupRefreshOnEventConsumer(val owner: GroupRoomEventHandler) : Consumer<Any> {
    override fun accept(o: Any) {
        runCatching { owner.groupViewModel.fetchGroupRoomsList((o as GroupRoomUpdatedEvent).group.groupId) }
    }
}
