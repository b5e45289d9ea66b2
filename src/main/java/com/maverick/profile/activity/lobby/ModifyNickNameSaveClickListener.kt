/*
 * Throttled click handler that logs the click and optionally vibrates. On an accepted click it
 * submits the nickname through ModifyNickNameActivity.submitNickName.
 */
package com.maverick.profile.activity.lobby

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class ModifyNickNameSaveClickListener(
    val sendLog: Boolean,
    val view: View,
    val intervalMillis: Long,
    val sendLogAfter: Boolean,
    val activity: ModifyNickNameActivity
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (sendLog) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.timeSinceLastClick(view, now) > intervalMillis || view is Checkable) {
            // The click time is stamped before submitting, so a second tap within intervalMillis
            // is dropped and does not submit the nickname again.
            view.setLastClickTime(now)
            if (sendLogAfter) {
                vibrate()
            }
            ModifyNickNameActivity.submitNickName(activity)
        }
    }
}
