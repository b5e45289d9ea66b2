/*
 * Reloads the room list for the group of the room carried by each GroupRoomUpdate; failures are
 * swallowed.
 */
package app.group.rooms

import app.event.GroupRoomUpdate
import io.reactivex.functions.Consumer

class RoomRefreshConsumer(val owner: GroupRoomEventHandler) : Consumer<Any> {
    override fun accept(o: Any) {
        runCatching {
            owner.groupViewModel.fetchGroupRoomsList((o as GroupRoomUpdate).room.groupId)
        }
    }
}
