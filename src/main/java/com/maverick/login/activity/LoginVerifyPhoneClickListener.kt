/*
 * Logs each click, throttles it by a minimum interval, and on an accepted click asks the activity
 * for an SMS code.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.updateClickTime

class LoginVerifyPhoneClickListener(
    val logEnabled: Boolean,
    val targetView: View,
    val minIntervalMillis: Long,
    val debugEnabled: Boolean,
    val activity: LoginVerifyPhoneActivity,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logEnabled) {
            performHaptic()
        }
        val now = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.recordClick(targetView, now)
        // Checkable views are accepted every time. Others pass only when delta exceeds
        // minIntervalMillis, so a delta equal to it is still dropped.
        if (delta > minIntervalMillis || targetView is Checkable) {
            targetView.updateClickTime(now)
            if (debugEnabled) {
                performHaptic()
            }
            activity.getSmsCode(true)
        }
    }
}
