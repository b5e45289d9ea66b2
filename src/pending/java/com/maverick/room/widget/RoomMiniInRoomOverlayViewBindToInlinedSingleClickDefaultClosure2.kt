/*
 * Toggles the current user's microphone on a tap, behind the same per-view time check and
 * vibration flags as the room-opening listener.
 */
package com.maverick.room.widget

import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import vibration.VibrationHelper
import com.maverick.base.util.ViewUtils

class RoomMiniInRoomOverlayViewBindToInlinedSingleClickDefaultClosure2(
    val withClickVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledClickVibration: Boolean,
    val overlay: RoomMiniInRoomOverlayView
) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger.d(v.toString())
        if (withClickVibration) VibrationHelper.vibrate()
        val curTime = System.currentTimeMillis()
        // Throttle repeated clicks; checkable views always pass through
        if (ClickTimeTracker.getLastClickTime(singleClickView, curTime) > time || singleClickView is Checkable) {
            // Storing curTime before the action means the next tap is measured from this accepted
            // one, Checkable views included.
            ViewUtils.setLastClickTime(singleClickView, curTime)
            if (withThrottledClickVibration) VibrationHelper.vibrate()
            // Reads the mic state for the current user's autoIncrement, using -1 when currentUser
            // is null, and sets the opposite; for example, on becomes off.
            overlay.rtcRoomManager.setMicEnabled(
                !overlay.rtcRoomManager.isMicOn(UserManager.currentUser?.autoIncrement ?: -1L)
            )
        }
    }
}
