/*
 * A throttled click listener for a speaker seat. It logs every click and can vibrate on it. When
 * the throttle check passes, it records the tap time and passes the seat to
 * roomViewActionManager.onFollowClick.
 */
package com.maverick.room_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.common.room.data.room_elements.Seat

class SeatOfSpeakerViewBindToInlinedSingleClickDefaultClosure2(
    val withVibration: Boolean,
    val targetView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val seatView: SeatOfSpeakerView,
    val seat: Seat,
) : View.OnClickListener {
    /**
     * withVibration vibrates even for taps the throttle then drops, while withThrottledVibration
     * vibrates only for accepted taps.
     */
    override fun onClick(view: View) {
        ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            vibrate()
        }
        val t = SystemClock.uptimeMillis()
        // Clicks arriving within the throttle interval are ignored, except on checkable views
        if (ClickTimeTracker.getElapsedTime(targetView, t) > time || targetView is Checkable) {
            // Storing t before the action means the next tap's elapsed time is measured from this
            // accepted tap.
            targetView.setLastClickTime(t)
            if (withThrottledVibration) {
                vibrate()
            }
            fun logic() {
                seatView.roomViewActionManager.onFollowClick(seat)
            }
            logic()
        }
    }

}
