/*
 * Opens the game username editor through RoomModule's service, using the footer's context, once a
 * tap clears the click throttle. Every tap is logged and can vibrate. Only a tap more than
 * throttleTime milliseconds after the last accepted one, or any tap on a Checkable view, stamps
 * the view and runs the action.
 */
package com.maverick.room.widget

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.Logger
import vibration.VibrationHelper
import com.maverick.base.util.ViewUtils

class RoomFooterViewBindToInlinedSingleClickDefaultClosure constructor(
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
            (clickedView as LinearLayout).run {
                RoomModule.getService().launchGameUsernameEditor(roomFooterView.context)
            }
        }
    }
}
