/*
 * A throttled camera button: an accepted tap toggles the camera through the footer's
 * roomViewActionManager, reports an analytics event and writes a log line. Compared with the plain
 * camera listener, it only adds these two reporting steps.
 */
package com.maverick.room.widget

import analytics.AnalyticsLogger
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import vibration.VibrationHelper
import com.maverick.base.util.ViewUtils

class RoomFooterViewUpdateForMockInlinedSingleClickDefaultClosure2 constructor(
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
                // The report and log come after the toggle, so they run only if toggleCamera
                // returns normally, and they do not check whether the camera ended up on or off.
                roomFooterView.roomViewActionManager.toggleCamera()
                AnalyticsLogger.report("login_enter_best_friend_room_open_camera")
                Logger.logger("loginEnterBestFriendRoomOpenCameraReport()---   ")
            }
        }
    }
}
