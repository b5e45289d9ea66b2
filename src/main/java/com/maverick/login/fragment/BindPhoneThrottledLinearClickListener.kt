/*
 * Throttled handler that requests a phone-call code with getPhoneCallCode(true). It logs each
 * click and tracks it optionally, and skips the request when clicks come within min of the last
 * accepted one.
 */
package com.maverick.login.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick

internal class BindPhoneThrottledLinearClickListener(
    private val logBefore: Boolean,
    private val target: View,
    private val min: Long,
    private val logAfter: Boolean,
    private val fragment: BindPhoneFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            trackClick()
        }
        val current = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.getClickInterval(target, current)
        // The interval must be strictly greater than min, for example 501 against min 500, unless
        // the target is Checkable.
        if (delta > min || target is Checkable) {
            // Rejected clicks return without touching the stored time, so the window counts from
            // the last accepted click.
            target.setLastClickTime(current)
            if (logAfter) {
                trackClick()
            }
            (target as LinearLayout).run {
                fragment.getPhoneCallCode(true)
            }
        }
    }
}
