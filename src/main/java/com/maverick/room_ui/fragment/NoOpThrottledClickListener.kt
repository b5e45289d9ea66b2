/*
 * Logs a click, optionally calls trackClick before and after the throttle check, and records the
 * click time on view; no other action follows a passing click.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackClick

class NoOpThrottledClickListener(
    val trackEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterClick: Boolean
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(
            it,
            "it.toString()",
            "APP_CLICK_TAG"
        )

        if (trackEnabled) {
            trackClick()
        }

        // Uptime rather than wall-clock time, so the interval is unaffected by clock changes.
        val current = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the interval, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(view, current) > intervalMillis
            || view is Checkable
        ) {
            // Recording the time starts a new interval for view, which may differ from the clicked
            // it.
            view.markClicked(current)

            if (trackAfterClick) {
                trackClick()
            }

            // The click is only consumed, nothing else happens
            view as LinearLayout
        }
    }
}
