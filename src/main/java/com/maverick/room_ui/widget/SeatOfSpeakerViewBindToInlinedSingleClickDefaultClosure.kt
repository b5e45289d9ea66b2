package com.maverick.room_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.common.room.data.room_elements.Seat

class SeatOfSpeakerViewBindToInlinedSingleClickDefaultClosure(
    val withVibration: Boolean,
    val targetView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val seatView: SeatOfSpeakerView,
    val seat: Seat,
) : View.OnClickListener {
    /**
     * The first vibration fires on every tap, including throttled ones; the second only when the
     * tap passes the throttle check.
     */
    override fun onClick(view: View) {
        ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            vibrate()
        }
        val t = SystemClock.uptimeMillis()
        // Clicks arriving within the throttle interval are ignored, except on checkable views
        if (ClickTimeTracker.getElapsedTime(targetView, t) > time || targetView is Checkable) {
            // The timestamp is stored before dispatch, so a second tap within time milliseconds is
            // dropped even if the handler is still running.
            targetView.setLastClickTime(t)
            if (withThrottledVibration) {
                vibrate()
            }
            fun logic() {
                // In a room of type 1 (a game room) every seat tap opens the invite flow
                // (onSeatsChanged), whichever seat it is; any other type opens the tapped seat.
                if (seatView.roomManager.getRoomType() == 1) {
                    seatView.roomViewActionManager.onSeatsChanged()
                } else {
                    seatView.roomViewActionManager.onSeatClick(seat)
                }
            }
            logic()
        }
    }

}
