package app.group.rooms

import app.event.RoomSeatEvent
import functions.Consumer2

/**
 * Failures, including a wrong event type, are swallowed so the subscription stays alive.
 */
class GroupEventConsumer(val owner: GroupRoomEventHandler) : Consumer2 {
    override fun accept(o: Any) {
        runCatching { owner.onSeatAssigned(o as RoomSeatEvent) }
    }
}
