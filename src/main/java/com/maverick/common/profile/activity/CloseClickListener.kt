/*
 * Closes SelectPhotoActivity when its root view is tapped, after a debounce. Each click is logged.
 * A click is accepted only when the tracked gap exceeds minClickIntervalMillis or the view is
 * Checkable. An accepted click records its time with setLastClickTime and then calls the
 * activity's animated finish().
 */
package com.maverick.common.profile.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class CloseClickListener(
        val logClicks: Boolean,
        val clickedView: View,
        val minClickIntervalMillis: Long,
        val logAfterClick: Boolean,
        val activity: SelectPhotoActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            vibrate()
        }
        val clock = SystemClock.uptimeMillis()
        // Example with the 500 ms interval from onCreate: a gap of 200 is ignored, a gap of 700
        // closes the screen.
        if (ClickTimeTracker.timeSinceLastClick(clickedView, clock) > minClickIntervalMillis || clickedView is Checkable) {
            clickedView.setLastClickTime(clock)
            if (logAfterClick) {
                vibrate()
            }
            clickedView.apply {
                run {
                    activity.finish()
                }
            }
        }
    }
}
