/*
 * Turns a tap on the search control into a YoutubeSearchClickEvent on RxBus, after logging the
 * tap, optional vibration and a per-view throttle check.
 */
package com.maverick.youtube.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.mediasearch.YoutubeSearchClickEvent
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R

class SearchClickListener(
        val logEnabled: Boolean,
        val targetView: View,
        val throttleMillis: Long,
        val logThrottled: Boolean,
        val uiController: YouTubePlayerUiController
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        // logEnabled vibrates for every tap, throttled or not; logThrottled below adds a second
        // vibration only for accepted taps.
        if (logEnabled) {
            vibrate()
        }
        val clickUptimeMillis = SystemClock.uptimeMillis()
        val throttleBy = ClickTimeTracker.timeSinceLastClick(targetView, clickUptimeMillis)
        // Checkable views are never throttled
        if (throttleBy > throttleMillis || targetView is Checkable) {
            targetView.recordClickTime(clickUptimeMillis)
            if (logThrottled) {
                vibrate()
            }
            (targetView as ImageView)
            uiController.containerView?.findViewById<View>(R.id.imageSearch)
            // The event carries no data, so each accepted tap posts an identical event, and
            // repeated taps within the throttle window are dropped rather than queued.
            RxBus.getInstance().send(YoutubeSearchClickEvent())
        }
    }
}
