/*
 * A throttled microphone listener on an AgoraActionContainerView: an accepted tap calls
 * roomViewActionManager.setRoomMuted(false) and then reports the same analytics event as
 * RoomFooterViewClosure.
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

class RoomFooterViewClosure2 constructor(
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
                // This call goes through roomViewActionManager, while RoomFooterViewClosure
                // reaches roomManager directly; the report runs only after the call returns, so an
                // exception from setRoomMuted skips it.
                actionContainerView.roomViewActionManager.setRoomMuted(false)
                AnalyticsLogger.report("login_enter_best_friend_room_open_mic")
            }
        }
    }
}
