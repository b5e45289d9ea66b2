package app.group.rooms

import app.event.KickedEvent
import io.reactivex.functions.Consumer as Consumer2

/**
 * Failures are swallowed so one bad event does not end the stream.
 */
class RoomEventConsumer(val owner: GroupRoomEventHandler) : Consumer2<Any> {
    override fun accept(o: Any) {
        runCatching { owner.onSeatsRemoved(o as KickedEvent) }
    }
}
