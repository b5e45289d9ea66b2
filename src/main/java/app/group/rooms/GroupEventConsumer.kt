package app.group.rooms

import app.event.RoomSeatEvent
import io.reactivex.functions.Consumer as Consumer2

/**
 * Failures, including a wrong event type, are swallowed so the subscription stays alive.
 */
class GroupEventConsumer(val owner: GroupRoomEventHandler) : Consumer2<Any> {
    override fun accept(o: Any) {
        runCatching { owner.onSeatAssigned(o as RoomSeatEvent) }
    }
}
