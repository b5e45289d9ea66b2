package com.maverick.room.utils

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

/**
 * Heartbeat consumer that re-reads the room host from the seat list and notifies
 * hostUserIdCallback only when a non-empty host differs from the stored one.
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
                    // An empty id never fires the callback, but it still overwrites hostUserId
                    // below, so a later reappearing host fires again.
                    if (newHostUserId.isNotEmpty() && newHostUserId != hostUserId) {
                        hostUserIdCallback?.invoke(this, newHostUserId)
                    }
                    hostUserId = newHostUserId
                } catch (ignored: Throwable) {
                }
            }
        }
    }
}
