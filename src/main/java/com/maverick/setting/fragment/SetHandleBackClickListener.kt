/*
 * A throttled click listener for the handle screen's back control that finishes the activity
 * hosting SetHandleFragment. Each click is logged and optionally traced. finish is called only for
 * clicks that pass the interval check.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.traceClick

class SetHandleBackClickListener(
    val enableLog: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val logThrottled: Boolean,
    val fragment: SetHandleFragment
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
            val imageView = view as ImageView
            // When the fragment has no activity, the safe call does nothing. Otherwise the whole
            // hosting activity is finished, not just this fragment.
            with(fragment) { activity?.finish() }
        }
    }
}
