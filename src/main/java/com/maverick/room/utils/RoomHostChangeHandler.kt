package com.maverick.room.utils

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

/**
 * Heartbeat consumer that re-reads the room host from the seat list and stores it in hostUserId,
 * whose setter notifies hostUserIdCallback when it differs from the stored one.
 */
class RoomHostChangeHandler(private val detector: RoomMetaDataChangeDetector) : Consumer<HeartBeatEvent> {
    override fun accept(event: HeartBeatEvent) {
        detector.run {
            // re-check the room host every 500 ticks
            if (event.count % 500 == 0 && event.count > 0) {
                try {
                    val seats = roomViewActionManager.roomManager.allSeats
                    val speaker = seats.find { it.isRoomHost }
                    var newHostUserId = speaker?.userId ?: ""
                    // The setter fires the callback once per change, so a host that leaves and
                    // reappears fires again.
                    hostUserId = newHostUserId
                } catch (ignored: Throwable) {
                }
            }
        }
    }
}
