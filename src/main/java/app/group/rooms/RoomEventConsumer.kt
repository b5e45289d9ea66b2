/*
 * Hands each KickedEvent to owner.onSeatsRemoved, swallowing any cast or call failure.
 */
package app.group.rooms

import app.event.KickedEvent
import io.reactivex.functions.Consumer

class RoomEventConsumer(val owner: GroupRoomEventHandler) : Consumer<Any> {
    override fun accept(o: Any) {
        runCatching { owner.onSeatsRemoved(o as KickedEvent) }
    }
}
