/*
 * Throttled click listener that forwards accepted taps to the header manager's invite handler. If
 * the header has no manager at that moment, the tap has no effect beyond the optional vibrations.
 */
package com.maverick.room.widget

import com.maverick.base.kotlin_ext.setLastClickTime
import android.view.View
import android.widget.Checkable
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.util.Logger
import vibration.VibrationHelper

/**
 * @FileName: RoomHeaderViewBindToInlinedSingleClickDefaultClosure5
 */
class RoomHeaderViewBindToInlinedSingleClickDefaultClosure5(
    val withClickVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledClickVibration: Boolean,
    val roomHeaderView: RoomHeaderView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        Logger.d(view.toString())
        // Vibrates on every tap, including ones the throttle ignores.
        if (withClickVibration) VibrationHelper.vibrate()
        val now = System.currentTimeMillis()
        // Repeated clicks within `time` ms are ignored, Checkable views always pass
        if (singleClickView.updateClickTime(now) > time || singleClickView is Checkable) {
            singleClickView.setLastClickTime(now)
            // Fires only for accepted taps; with both flags true, an accepted tap vibrates twice.
            if (withThrottledClickVibration) VibrationHelper.vibrate()
            roomHeaderView.roomViewActionManager?.onInviteButtonClick()
        }
    }
}
