/*
 * Applies a seat change to the local seat model. A user who already has a seat gets it updated in
 * place and then refreshed or reselected; for an unknown user a RoomSeatEvent is posted instead.
 * The handler then switches the audio scenario when the current user's role changes, or, for other
 * users whose OS becomes Web, posts a video-disabled event. Listeners are notified last. Any
 * failure is logged, not thrown.
 */
package com.maverick.room.manager

import android.util.Log
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.data.room_elements.Seat
import app.event.RoomSeatEvent
import app.event.SeatChangedEvent
import io.reactivex.functions.Consumer
import rtcevent.UserEnableVideoEvent

class SeatChangedHandler(private val roomManager: RoomManagerImpl) : Consumer<SeatChangedEvent> {
    override fun accept(event: SeatChangedEvent) {
        val manager = roomManager
        val delegate = manager.basicActionsDelegate
        kotlin.runCatching {
            // Role and OS are read here, before old.raw is replaced, and are compared with the
            // event's values further down.
            var old: Seat? = delegate.roomManager.getSeatByUserId2(event.getUid())
            val oldRole = old?.seatType
            val newRole = event.getSeat().seatType
            val oldOs = old?.clientOS?.toString()
            val newOs = event.getUser().version.os.toString()
            if (old != null) {
                old.raw = event.getSeat()
                // The speak-applied flag ends up mirroring the incoming seat: it is cleared, then
                // set again only if the event says so.
                old.isSpeakApplied = false
                if (event.getSeat().isSpeakApplied) {
                    old.isSpeakApplied = true
                    delegate.roomManager.refreshSeat(old)
                } else {
                    // A role change goes through onSeatSelected instead of refreshSeat; with no
                    // elements action attached, nothing is redrawn.
                    if (oldRole != newRole) {
                        delegate.roomManager.currentElementsAction?.onSeatSelected(old)
                    } else {
                        delegate.roomManager.refreshSeat(old)
                    }
                }
                // Runs whenever a seat already existed, keying it by the user's autoIncrement id.
                delegate.roomManager.putSeatForRtcUid(event.getUser().autoIncrement, old)
            } else {
                RxBus.getInstance().subject.onNext(RoomSeatEvent(
                    delegate.roomManager.room,
                    event.getSeat().user
                ))
            }
            // When no old seat existed, oldRole is null, so the current user with any non-null new
            // role gets an audio scenario switch.
            if (LoginUtil.isCurrentUser(event.getUid())) {
                if (oldRole != newRole) {
                    delegate.switchAudioScenario(newRole)
                }
            } else {
                // With no old seat, oldOs is null and always differs from the string newOs, so the
                // change is logged.
                if (oldOs != newOs) {
                    LogUtil.debugWithTag("rtc-video", "${event.getUser().nickname} os type changed from " +
                        "$oldOs to $newOs")
                    if (newOs == Seat.ClientOS.Web.toString()) {
                        RxBus.getInstance().subject.onNext(
                            UserEnableVideoEvent(
                                event.getUser().autoIncrement.toInt(), false)
                        )
                    }
                }
            }
            for (listener in delegate.roomManager.copyListeners()) {
                listener.onRoomStatus(event)
            }
        }.onFailure {
            Log.i(delegate.logTag, "onSeatChanged:throwable  = $it")
        }
    }
}
