/*
 * Throttled click listener for the overlay that starts the user's own room through
 * onOverlayViewClick, passing StartOwnRoom_FloatingWindow as the source.
 */
package com.maverick.room.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import vibration.VibrationHelper

class RoomMiniCreatorOverlayViewInitViewsInlinedSingleClickDefaultClosure(
    private val withClickVibration: Boolean,
    private val singleClick: View,
    private val time: Long,
    private val withThrottledClickVibration: Boolean,
    private val overlayView: RoomMiniCreatorOverlayView
) : View.OnClickListener {
    override fun onClick(view: View) {
        Logger.d(view.toString())
        view.apply {
            // This vibration fires on every tap, even one the throttle drops. The one below fires
            // only for accepted taps.
            if (withClickVibration) VibrationHelper.vibrateOnClick()
            val clickTime = System.currentTimeMillis()
            // A tap passes when the tracked offset for singleClick exceeds time, or whenever
            // singleClick is Checkable. For example, with time 500 an offset of 300 is dropped.
            if (ClickTimeTracker.getClickTimeOffset(singleClick, clickTime) > time || singleClick is Checkable) {
                // Only accepted taps update the stored time, so dropped taps do not extend the
                // wait.
                ViewUtils.setClickTime(singleClick, clickTime)
                if (withThrottledClickVibration) VibrationHelper.vibrateOnClick()
                overlayView.onOverlayViewClick("StartOwnRoom_FloatingWindow")
            }
        }
    }
}
