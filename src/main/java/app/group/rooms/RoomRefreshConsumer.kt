package app.group.rooms

import app.event.GroupRoomUpdate
import functions.Consumer2

/**
 * Refreshes by the room's group id; errors are swallowed so the subscriber keeps running.
 */
class RoomRefreshConsumer(val owner: GroupRoomEventHandler) : Consumer2 {
    override fun accept(o: Any) {
        runCatching {
            owner.groupViewModel.fetchGroupRoomsListOrDefaults((o as GroupRoomUpdate).room.groupId)
        }
    }
}
