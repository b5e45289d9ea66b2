/*
 * Click listener for the overlay's ConstraintLayout. It logs each click and may vibrate on it. It
 * then starts the overlay's own-room flow with the floating-window source tag, but only when the
 * click passes the throttle.
 */
package com.maverick.room_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class RoomMiniCreatorOverlayViewInitViewsInlinedSingleClickDefaultClosure(
    private val withVibration: Boolean,
    private val clickedView: View,
    private val time: Long,
    private val withThrottledVibration: Boolean,
    private val overlayView: RoomMiniCreatorOverlayView
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) vibrate()
        val now = SystemClock.uptimeMillis()
        // For example, with time = 500 and a last click 300 ms ago, the interval 300 is not
        // greater than 500, so the click is ignored. Checkable views always pass.
        if (ClickTimeTracker.getClickInterval(clickedView, now) > time ||
            clickedView is Checkable
        ) {
            // The click time is stored before the action runs, so the next click is measured from
            // this one.
            clickedView.setLastClickTime(now)
            if (withThrottledVibration) vibrate()
            (clickedView as ConstraintLayout).apply {
                overlayView.onOverlayViewClick("StartOwnRoom_FloatingWindow")
            }
        }
    }
}
