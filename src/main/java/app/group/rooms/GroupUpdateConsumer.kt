package app.group.rooms

import app.event.GroupUserLeftEvent
import functions.Consumer2

/**
 * Swallows errors, including a cast failure on the wrong event type.
 */
class GroupUpdateConsumer(val owner: GroupRoomEventHandler) : Consumer2 {

    override fun accept(o: Any) {
        runCatching { owner.groupViewModel.removeSeatFromRoom(o as GroupUserLeftEvent) }
    }
}
