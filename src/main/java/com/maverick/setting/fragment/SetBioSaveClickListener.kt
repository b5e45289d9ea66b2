/*
 * A throttled click listener that saves the user's bio through SetBioFragment. Each click is
 * logged and optionally traced. saveUserBio runs only when the interval check passes, after the
 * click time has been recorded.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.traceClick

class SetBioSaveClickListener(
    val enableLog: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val logThrottled: Boolean,
    val fragment: SetBioFragment
) : View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (enableLog) {
            traceClick()
        }
        // Uptime ignores wall-clock changes, so the repeat-click interval stays consistent.
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore repeated clicks inside the interval; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > minIntervalMillis || view is Checkable) {
            view.recordClickTime(uptimeMillis)
            if (logThrottled) {
                traceClick()
            }
            val frameLayout = view as FrameLayout
            // Only accepted clicks reach this call, so a quick double tap triggers a single save.
            fragment.saveUserBio()
        }
    }
}
