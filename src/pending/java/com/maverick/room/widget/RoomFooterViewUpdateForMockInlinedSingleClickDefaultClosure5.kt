/*
 * Click listener for a room footer control that shows a fixed toast. The toast fires at most once
 * per throttle window, unless the clicked view is Checkable, which is never throttled.
 */
package com.maverick.room.widget

import com.maverick.base.kotlin_ext.setLastClickTime
import android.view.View
import android.widget.Checkable
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickTimeTracker
import toast.ToastHelper
import vibration.VibrationHelper

class RoomFooterViewUpdateForMockInlinedSingleClickDefaultClosure5(
    private val withClickVibration: Boolean,
    private val clickedView: View,
    private val time: Long,
    private val withThrottledClickVibration: Boolean,
    private val roomFooterView: RoomFooterView
) : View.OnClickListener {

    /**
     * withClickVibration vibrates on every click, even throttled ones, while
     * withThrottledClickVibration vibrates only when the click passes. Example: with time 500 and
     * a last click 300 ms ago, the 300 is not above 500, so only the first vibration happens and
     * no toast shows.
     */
    override fun onClick(view: View) {
        if (withClickVibration) VibrationHelper.vibrate()
        val currentTimeMillis = System.currentTimeMillis()
        // Throttle repeated clicks; checkable views always pass through
        if (ClickTimeTracker.elapsedSinceLastClick(
                clickedView,
                currentTimeMillis
            ) > time || clickedView is Checkable
        ) {
            // Stamping the time only on passing clicks means a throttled click does not extend the
            // window.
            clickedView.setLastClickTime(currentTimeMillis)
            if (withThrottledClickVibration) {
                VibrationHelper.vibrate()
            }
            ToastHelper.showToast(
                roomFooterView.context,
                roomFooterView.context.getString(R.string.signup_best_friend_room_media_button_toast)
            )
        }
    }
}
