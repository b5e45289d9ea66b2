/*
 * Hands each event to owner.onSeatAssigned as a RoomSeatEvent, swallowing any cast or call
 * failure.
 */
package app.group.rooms

import app.event.RoomSeatEvent
import io.reactivex.functions.Consumer

class GroupEventConsumer(val owner: GroupRoomEventHandler) : Consumer<Any> {
    override fun accept(o: Any) {
        runCatching { owner.onSeatAssigned(o as RoomSeatEvent) }
    }
}
