/*
 * Throttled handler that returns the fragment to phone-number input. It logs every click and may
 * track it, but only calls resetToPhoneInput(false) once the interval since the last accepted
 * click exceeds min.
 */
package com.maverick.login.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick

internal class BindPhoneThrottledFrameClickListener(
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
        // The comparison is strict: with min 1000, an interval of exactly 1000 is dropped and 1001
        // passes; Checkable targets skip the check.
        if (delta > min || target is Checkable) {
            // The stored time is updated only for accepted clicks.
            target.setLastClickTime(current)
            if (logAfter) {
                trackClick()
            }
            (target as FrameLayout).run {
                fragment.resetToPhoneInput(false)
            }
        }
    }
}
