/*
 * Processes a kick event by removing each listed seat that still has a local seat and decrementing
 * the occupied count. When the handler is in its own room, it also records each leave time. If the
 * current user was removed, it releases the room, leaves the channel and posts
 * MyselfKickedFromRoom. Listeners get onSeatUpdated at the end.
 */
package com.maverick.room.manager

import com.maverick.base.event.MyselfKickedFromRoom
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.data.room_elements.Seat
import app.event.KickedEvent
import io.reactivex.functions.Consumer

class SeatLeftEventHandler(private val roomManager: RoomManagerImpl) : Consumer<KickedEvent> {
    override fun accept(event: KickedEvent) {
        val manager = roomManager
        val delegate = manager.basicActionsDelegate
        // 忽略异常
        kotlin.runCatching {
            // Seats whose users have no local seat are skipped, so they neither touch the maps nor
            // lower the count.
            val seats = event.seats.filter { delegate.roomManager.getSeatByUserId2(it.user.uid) != null }
            seats.forEach {
                if (delegate.isInMyRoom())
                    // Leave time is in epoch milliseconds, keyed by the Int form of the user's
                    // autoIncrement id.
                    delegate.roomManager.seatLeftTimes.put(it.user.autoIncrement.toInt(), System.currentTimeMillis())
                delegate.roomManager.currentElementsAction?.getSeatView(Seat(it))
                delegate.roomManager.removeSeatForRtcUid(it.user.autoIncrement)
                // The occupied count is clamped to a floor of 0, so it never drops below zero even
                // when more seats leave than were counted.
                delegate.roomManager.seatingOccupied -= 1
                if (delegate.roomManager.seatingOccupied < 0)
                    delegate.roomManager.seatingOccupied = 0
            }
            // Self-removal runs after the seat loop; release precedes leaveChannel and the bus
            // post, and listeners are still notified afterwards.
            if (event.isSelfRemoved()) {
                delegate.roomManager.release()
                delegate.roomManager.leaveChannel()
                RxBus.getInstance().subject.onNext(MyselfKickedFromRoom())
            }
            for (listener in delegate.roomManager.copyListeners()) {
                listener.onSeatUpdated(event)
            }
        }
    }
}
