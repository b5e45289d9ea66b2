/*
 * A throttled click listener for SeatOneManOverlayView that calls the overlay's
 * onTakePhotoVoicemailClick for each tap the throttle accepts, after logging and optional
 * vibration.
 */
package com.maverick.room_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class SeatOneManOverlayViewSpecialInlinedSingleClickDefaultClosure2(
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
        val t = SystemClock.uptimeMillis()
        // Clicks arriving within the throttle interval are ignored, except on checkable views
        if (ClickTimeTracker.getElapsedTime(targetView, t) > time || targetView is Checkable) {
            // The accepted tap's time is stored first, so the next tap's elapsed time is measured
            // from it. Checkable views skip the interval check but still update this time.
            targetView.setLastClickTime(t)
            if (withThrottledVibration) {
                vibrate()
            }
            fun logic() {
                overlayView.onTakePhotoVoicemailClick()
            }
            logic()
        }
    }

}
