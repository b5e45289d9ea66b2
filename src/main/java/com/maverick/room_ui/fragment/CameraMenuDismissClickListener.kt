/*
 * Click listener that closes the camera menu dialog, with a time-based guard against rapid repeat
 * clicks. Each click is logged, then its uptime is compared with the last accepted click on
 * targetView; only an accepted click stores its time and dismisses menuFragment.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class CameraMenuDismissClickListener constructor(
    val debounceEnabled: Boolean,
    val targetView: View,
    val debounceInterval: Long,
    val trackingEnabled: Boolean,
    val menuFragment: RoomCameraMenuDialogFragment
): View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) {
            clickFeedback()
        }
        val spamClickCheckTime = SystemClock.uptimeMillis()
        // The check is strict: with debounceInterval 500, a click 500 ms after the last accepted
        // one is ignored, and one 501 ms after goes through.
        val timeBetweenSequentialClicks = ClickTimeTracker.elapsedSinceLastClick(targetView, spamClickCheckTime)
        // Repeated clicks within debounceInterval are ignored, except on checkable views.
        if (timeBetweenSequentialClicks > debounceInterval || targetView is Checkable) {
            // Stored only for accepted clicks, so ignored clicks do not push the window forward.
            targetView.setLastClickTime(spamClickCheckTime)
            if (trackingEnabled) {
                clickFeedback()
            }
            val view = targetView as RelativeLayout
            menuFragment.dismissAllowingStateLoss()
        }
    }
}
