/*
 * Click listener for a RoomHeaderView button that drops rapid repeat taps and then opens the game
 * room chat through RoomModule. After navigating, it tells the manager's host listener that
 * something changed by passing true. It can vibrate on every tap, on accepted taps only, or both.
 */
package com.maverick.room.widget

import com.maverick.base.kotlin_ext.setLastClickTime
import android.view.View
import android.widget.Checkable
import com.maverick.base.modules.RoomModule
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.util.Logger
import vibration.VibrationHelper

/**
 * @FileName: RoomHeaderViewBindToInlinedSingleClickDefaultClosure4
 */
class RoomHeaderViewBindToInlinedSingleClickDefaultClosure4(
    val withClickVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledClickVibration: Boolean,
    val roomHeaderView: RoomHeaderView
) : View.OnClickListener {
    override fun onClick(view: View?) {
        Logger.d(view.toString())
        // This runs before the throttle check, so it vibrates even for taps that are then ignored.
        if (withClickVibration) VibrationHelper.vibrate()
        val now = System.currentTimeMillis()
        // Repeated clicks within `time` ms are ignored, Checkable views always pass
        if (singleClickView.updateClickTime(now) > time || singleClickView is Checkable) {
            // Only accepted clicks store their time, so ignored taps do not extend the window.
            singleClickView.setLastClickTime(now)
            if (withThrottledClickVibration) VibrationHelper.vibrate()
            roomHeaderView.roomViewActionManager?.let { manager ->
                RoomModule.getService().navigateToGameRoomChat(manager.activity!!)
                manager.host.listener.onChanged(true)
            }
        }
    }
}
