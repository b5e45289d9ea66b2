package com.maverick.room.manager

import app.event.GroupUserLeftEvent
import com.maverick.base.event.MyselfKickedFromRoom
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager

class RoomKickedEventConsumer(private val roomManager: RoomManagerImpl) : jf.e_2<Any> {
    override fun accept(t: Any) {
        // The cast throws for other event types; runCatching below does not wrap it.
        val it = t as GroupUserLeftEvent
        val basic = roomManager.basicActionsDelegate
        // Failures inside are swallowed, so the listener notification at the end is skipped as
        // well.
        runCatching {
            basic.getRoomManager().getSeatByUserId(it.userId)?.also { seat ->
                if (basic.isInMyRoom()) {
                    // The unseat time lets ghost detection ignore this uid's audio for the next
                    // 5000 ms.
                    basic.getRoomManager().seatTimestamps.put(
                        it.user.autoIncrement.toInt(),
                        System.currentTimeMillis()
                    )
                }
                basic.getRoomManager().updateSeatState(it.user.autoIncrement)
                val seatingAction = basic.getRoomManager().currentElementsAction
                if (seatingAction != null) {
                    seatingAction.getSeatView(seat)
                }
            }
            if (UserManager.isMe(it.userId)) {
                basic.getRoomManager().resetRoomState()
                basic.getRoomManager().leaveRtcChannel()
                RxBus.getInstance().post(MyselfKickedFromRoom())
            } else {
                basic.getRoomManager().roomTimestamps.add(it)
                // Occupancy never drops below 1 after a removal.
                basic.getRoomManager().seatingOccupied--
                if (basic.getRoomManager().seatingOccupied < 1) {
                    basic.getRoomManager().seatingOccupied = 1
                }
            }
            basic.getRoomManager().getListeners().forEach { listener -> listener.onUserJoined(it) }
        }
    }
}
