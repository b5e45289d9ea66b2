/*
 * Handles a tap on the muted-microphone control the same way as the microphone listener: the tap
 * is logged, optionally vibrated and throttled per view, and when accepted the RTC manager is
 * asked to set the mute state to false.
 */
package com.maverick.youtube.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.lobby.R

class MicOffClickListener(
        val logEnabled: Boolean,
        val targetView: View,
        val throttleMillis: Long,
        val logThrottled: Boolean,
        val uiController: YouTubePlayerUiController
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        // This vibration happens on every tap, throttled or not; the logThrottled vibration below
        // fires only for accepted taps.
        if (logEnabled) {
            vibrate()
        }
        val clickUptimeMillis = SystemClock.uptimeMillis()
        val throttleBy = ClickTimeTracker.timeSinceLastClick(targetView, clickUptimeMillis)
        // Checkable views are never throttled
        if (throttleBy > throttleMillis || targetView is Checkable) {
            // Only accepted taps reach this call; rejected taps record nothing.
            targetView.recordClickTime(clickUptimeMillis)
            if (logThrottled) vibrate()

            (targetView as ImageView)
            uiController.containerView?.findViewById<View>(R.id.imageMicOff)
            uiController.playerViewModel.rtcRoomManager.setMuteState(false)

        }
    }
}
