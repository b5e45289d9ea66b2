/*
 * Debounces taps on clickedView. Every tap is logged first. A tap then passes only if the interval
 * ClickTimeTracker reports is greater than debounceIntervalMs, or if clickedView is Checkable. A
 * passing tap records its uptime and may vibrate.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate

class DebouncedClickListener(
    val logBefore: Boolean,
    val clickedView: View,
    val debounceIntervalMs: Long,
    val logAfter: Boolean
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        val interval = ClickTimeTracker.getIntervalSinceLastClick(clickedView, now)
        // The comparison is strict: with debounceIntervalMs = 500, an interval of 500 is dropped
        // and 501 passes. The test uses clickedView, not v.
        if (interval > debounceIntervalMs || clickedView is Checkable) {
            clickedView.recordClickTime(now)
            if (logAfter) {
                vibrate()
            }
        }
    }
}
