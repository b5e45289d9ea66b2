/*
 * Handles taps on the popup's answer view by logging each tap and then starting the party video
 * through PopupPartyClickToJoinActivity.tryPlayVideo. Taps that come too soon after the previous
 * one are dropped. Haptic feedback can fire both on every tap (logEnabled) and on accepted taps
 * only (debugEnabled).
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.updateClickTime

class PopupPartyAnswerClickListener(
    val logEnabled: Boolean,
    val targetView: View,
    val minIntervalMillis: Long,
    val debugEnabled: Boolean,
    val activity: PopupPartyClickToJoinActivity,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logEnabled) {
            performHaptic()
        }
        // Uptime is a monotonic clock, so changing the wall clock does not affect the throttling.
        val now = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.recordClick(targetView, now)
        // Checkable views are never throttled. For other views, with minIntervalMillis 500, a
        // delta of 300 drops the tap and a delta of 600 lets it through.
        if (delta > minIntervalMillis || targetView is Checkable) {
            targetView.updateClickTime(now)
            if (debugEnabled) {
                performHaptic()
            }
            PopupPartyClickToJoinActivity.tryPlayVideo(activity)
        }
    }
}
