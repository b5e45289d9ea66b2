/*
 * Handles a user leaving the room. Their seat is dropped from the rtc uid map. If that user is the
 * current one, the whole room is released and the channel left; otherwise the leave is recorded
 * and the occupied count lowered. Listeners are told last, and any exception inside the block is
 * swallowed by runCatching.
 */
package com.maverick.room.manager

import app.event.GroupUserLeftEvent
import com.maverick.base.event.MyselfKickedFromRoom
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager

class RoomKickedEventConsumer(private val roomManager: RoomManagerImpl) : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any) {
        val it = t as GroupUserLeftEvent
        val basic = roomManager.basicActionsDelegate
        runCatching {
            basic.roomManager.getSeatByUserId2(it.userId)?.also { seat ->
                if (basic.isInMyRoom()) {
                    // The leave time is stored under the same key removeSeatForRtcUid uses, so the
                    // volume callback skips that uid for the next 5 seconds instead of recording
                    // it as a ghost.
                    basic.roomManager.seatTimestamps.put(
                        it.user.autoIncrement.toInt(),
                        System.currentTimeMillis()
                    )
                }
                basic.roomManager.removeSeatForRtcUid(it.user.autoIncrement)
                val seatingAction = basic.roomManager.currentElementsAction
                if (seatingAction != null) {
                    seatingAction.getSeatView(seat)
                }
            }
            if (UserManager.isMe(it.userId)) {
                basic.roomManager.release()
                basic.roomManager.leaveChannel()
                RxBus.getInstance().post(MyselfKickedFromRoom())
            } else {
                basic.roomManager.roomTimestamps.add(it)
                // Example: 3 occupied becomes 2, while 1 drops to 0 and is reset to 1, so the
                // count never goes below 1 here.
                basic.roomManager.seatingOccupied--
                if (basic.roomManager.seatingOccupied < 1) {
                    basic.roomManager.seatingOccupied = 1
                }
            }
            basic.roomManager.listeners.forEach { listener -> listener.onUserJoined(it) }
        }
    }
}
