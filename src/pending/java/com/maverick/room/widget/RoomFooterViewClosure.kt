/*
 * A throttled listener for a microphone button on an AgoraActionContainerView: an accepted tap
 * calls the container's roomManager.muteSelf(true) and then reports the analytics event named
 * below.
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

/**
 * Unlike the RoomFooterView listeners, this one holds the action container view rather than the
 * footer; the throttle and vibration fields work the same way.
 */
class RoomFooterViewClosure constructor(
    val withClickVibration: Boolean,
    val clickedView: View,
    val throttleTime: Long,
    val withThrottledClickVibration: Boolean,
    val actionContainerView: AgoraActionContainerView,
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
                actionContainerView.roomManager.muteSelf(true)
                AnalyticsLogger.report("login_enter_best_friend_room_open_mic")
            }
        }
    }
}
