/*
 * Throttled SMS-send handler: logs each click, optionally tracks before and after, and calls
 * getSmsCode(false) only when the target's last accepted click is far enough back.
 */
package com.maverick.login.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick

internal class BindPhoneThrottledButtonClickListener(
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
        // A Checkable target always passes; otherwise, with min 500, an interval of 300 is dropped
        // and 600 is accepted.
        if (delta > min || target is Checkable) {
            // Only accepted clicks store their time, so dropped taps do not push the next allowed
            // click later.
            target.setLastClickTime(current)
            if (logAfter) {
                trackClick()
            }
            (target as Button).run {
                fragment.getSmsCode(false)
            }
        }
    }
}
