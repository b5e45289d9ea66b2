/*
 * Applies a seat-joined event. A seat is created and registered under the user's autoIncrement
 * only when none exists for the uid, and an entry sound plays except for seat type 2. For
 * non-robot users the occupied count, pending-data flag and room lock are updated. The event is
 * then kept in roomTimestamps, the room end time and user cache are refreshed, and listeners get
 * onEmojiReceived; failures print their stack trace.
 */
package com.maverick.room.manager

import android.net.Uri
import app.event.RoomSeatEvent
import app.lobby.event.PlayRoomAudioEffectEvent
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.modules.room.isRobotUser
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.common.room.data.room_elements.Seat

class RoomSeatJoinedConsumer(private val roomManager: RoomManagerImpl) : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any) {
        val roomEvent = t as RoomSeatEvent
        val basic = roomManager.basicActionsDelegate
        runCatching {
            var seat = basic.roomManager.getSeatByUserId2(roomEvent.uid)
            // Taken before the seat is created, so a repeated event for an already seated uid does
            // not raise seatingOccupied a second time.
            val isNewSeat = seat == null
            val specialSeat: Boolean = roomEvent.seat.seatType == 2

            //第一次上麦
            if (seat == null) {
                seat = Seat(roomEvent.seat)
                basic.roomManager.currentElementsAction?.updateSeat(seat)
                basic.roomManager.putSeatForRtcUid(roomEvent.user.autoIncrement, seat)
            }
            if (!specialSeat) {
                val uri: Uri = IRoomProvider.sfxEnterUri
                RxBus.getInstance().post(PlayRoomAudioEffectEvent(uri))
            }
            // Robot seats still get the sound, timestamp and listener calls below, but skip the
            // count, the pending-data flag and the room lock.
            if (!seat.user.isRobotUser()) {
                basic.roomManager.roomViewManager?.onSoundCloudStart()
                if (isNewSeat) basic.roomManager.seatingOccupied++
                if (UserManager.isMyUserId(seat.userId)) {
                    basic.roomManager.hasPendingRoomData = true
                }
                basic.roomManager.roomLock.set(roomEvent.room.roomLock)
            }
            basic.roomManager.roomTimestamps.add(roomEvent)
            basic.updateRoomEndTime(roomEvent.room.roomEndTime)
            AppUserManager.updateUsersFromRoomSeats(listOf(roomEvent.seat.user))
            basic.roomManager.listeners.forEach { listener ->
                listener.onEmojiReceived(
                    roomEvent
                )
            }
        }.onFailure { it.printStackTrace() }
    }
}
