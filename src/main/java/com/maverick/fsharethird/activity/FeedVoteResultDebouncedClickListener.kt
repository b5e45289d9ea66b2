/*
 * Uses the same debounce as the other click listeners, but a passing tap also finishes activity.
 * Logging and the logBefore vibration happen even for dropped taps, so only the first tap in a
 * window closes the screen.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate

class FeedVoteResultDebouncedClickListener(
    val logBefore: Boolean,
    val clickedView: View,
    val debounceIntervalMs: Long,
    val logAfter: Boolean,
    val activity: FeedVoteResultShareActivity
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        val interval = ClickTimeTracker.getIntervalSinceLastClick(clickedView, now)
        if (interval > debounceIntervalMs || clickedView is Checkable) {
            clickedView.recordClickTime(now)
            if (logAfter) {
                vibrate()
            }
            // This runs after recordClickTime, so the click time is stored before the activity
            // closes.
            activity.finish()
        }
    }
}
