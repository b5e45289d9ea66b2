/*
 * Click listener for the lock button. It uses the same log, vibrate and throttle steps as the
 * overlay's other click listener. When a click passes, it asks the overlay to flip the current
 * lockMySelf flag held by UserManager.
 */
package com.maverick.room_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.UserManager
import com.maverick.base.widget.ShapeView

class RoomMiniCreatorOverlayViewInitViewsInlinedSingleClickDefaultClosure2(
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
        // For example, with time = 500, a second tap 200 ms after the first is dropped because 200
        // is not greater than 500.
        if (ClickTimeTracker.getClickInterval(clickedView, now) > time || clickedView is Checkable) {
            clickedView.setLastClickTime(now)
            if (withThrottledVibration) vibrate()
            (clickedView as ShapeView).apply {
                // While the overlay is fully transparent, a click does not change the lock state.
                if(overlayView.alpha != 0.0f) {
                    overlayView.lockMySelf(!UserManager.get().lockMySelf)
                }
            }
        }
    }
}
