/*
 * Throttles clicks on targetView: every click is logged, but only when
 * ClickTimeTracker.lastClickInterval for targetView exceeds clickIntervalMillis, or the view is
 * Checkable, is the new click time stored with setLastClickTime and the optional trace written.
 */
package com.maverick.invite.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logTrace
import com.maverick.base.kotlin_ext.setLastClickTime

class ClickDebounceListener(
    private val debugTrace: Boolean,
    private val targetView: View,
    private val clickIntervalMillis: Long,
    private val traceAfterClick: Boolean
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugTrace) {
            logTrace()
        }

        val currTime = SystemClock.uptimeMillis()
        // Checkable views pass whatever the timing, so a toggle is never dropped by the interval
        // check.
        if (ClickTimeTracker.lastClickInterval(targetView, currTime) > clickIntervalMillis
            || targetView is Checkable
        ) {
            targetView.setLastClickTime(currTime)
            if (traceAfterClick) {
                logTrace()
            }
        }
    }
}
