/*
 * A throttled click listener for SeatOneManOverlayView. It logs every click and can vibrate on it.
 * Only when the throttle check passes does it record the tap time and call the overlay's
 * roomViewActionManager.onSeatsChanged().
 */
package com.maverick.room_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class SeatOneManOverlayViewSpecialInlinedSingleClickDefaultClosure(
    val withVibration: Boolean,
    val targetView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val overlayView: SeatOneManOverlayView,
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            vibrate()
        }
        // uptimeMillis counts from boot and ignores wall-clock changes. With time = 500, an
        // elapsed value of 300 fails the > check unless the view is Checkable, while 600 passes.
        val t = SystemClock.uptimeMillis()
        // Clicks arriving within the throttle interval are ignored, except on checkable views
        if (ClickTimeTracker.getElapsedTime(targetView, t) > time || targetView is Checkable) {
            targetView.setLastClickTime(t)
            if (withThrottledVibration) {
                vibrate()
            }
            fun logic() {
                // Every accepted tap on the invite card opens the invite flow (onSeatsChanged).
                overlayView.roomViewActionManager.onSeatsChanged()
            }
            logic()
        }
    }

}
