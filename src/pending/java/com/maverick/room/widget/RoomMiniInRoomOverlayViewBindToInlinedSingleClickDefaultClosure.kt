/*
 * Opens the room when the overlay is tapped, but only once the time check on singleClickView lets
 * the tap through.
 */
package com.maverick.room.widget

import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import vibration.VibrationHelper
import com.maverick.base.util.ViewUtils

class RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure(
    val withClickVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledClickVibration: Boolean,
    val overlay: RoomMiniInRoomOverlayView
) : View.OnClickListener {

    /**
     * The time check keys on singleClickView, not on v, which is only logged.
     */
    override fun onClick(v: View) {
        Logger.d(v.toString())
        // This vibration fires on every tap, even taps the check drops, so with both flags set an
        // accepted tap vibrates twice.
        if (withClickVibration) VibrationHelper.vibrate()
        val curTime = System.currentTimeMillis()
        // Throttle repeated clicks; checkable views always pass through
        if (ClickTimeTracker.getLastClickTime(singleClickView, curTime) > time || singleClickView is Checkable) {
            ViewUtils.setLastClickTime(singleClickView, curTime)
            if (withThrottledClickVibration) VibrationHelper.vibrate()
            overlay.openRoom()
        }
    }
}
