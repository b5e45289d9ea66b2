/*
 * A throttled listener that answers an accepted tap on an ImageView with a toast of the
 * signup_best_friend_room_media_button_toast string, using the footer's context for both the
 * string lookup and the toast.
 */
package com.maverick.room.widget

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import toast.ToastHelper
import vibration.VibrationHelper
import com.maverick.base.util.ViewUtils

class RoomFooterViewUpdateForMockInlinedSingleClickDefaultClosure3 constructor(
    val withClickVibration: Boolean,
    val clickedView: View,
    val throttleTime: Long,
    val withThrottledClickVibration: Boolean,
    val roomFooterView: RoomFooterView,
) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger.logger(v.toString())
        if (withClickVibration) VibrationHelper.vibrate()
        val nowClickedMills = System.currentTimeMillis()
        // Checkable views are never throttled
        if (ClickTimeTracker.elapsedSinceLastClick(clickedView, nowClickedMills) > throttleTime || clickedView is Checkable) {
            ViewUtils.setLastClickTime(clickedView, nowClickedMills)
            if (withThrottledClickVibration) VibrationHelper.vibrate()
            (clickedView as ImageView).run {
                // No room action runs here; the toast is the only effect besides the vibration and
                // the stamped click time, so repeated taps inside throttleTime show no extra
                // toasts unless the view is Checkable.
                ToastHelper.showToast(
                    roomFooterView.context,
                    roomFooterView.context.getString(R.string.signup_best_friend_room_media_button_toast)
                )
            }
        }
    }
}
