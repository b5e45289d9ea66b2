/*
 * Handles a click on the nickname screen's finish control. It logs the click and optionally
 * vibrates before and after the throttle check. An accepted click hides the soft keyboard and then
 * closes the activity.
 */
package com.maverick.profile.activity.lobby

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class ModifyNickNameFinishClickListener(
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
        // A click is accepted when more than intervalMillis has passed since the last recorded
        // click on view, and is always accepted for Checkable views. For example, with an interval
        // of 500, a last click at 1000 and a new click at 1400, the new click is dropped.
        if (ClickTimeTracker.timeSinceLastClick(view, now) > intervalMillis || view is Checkable) {
            view.setLastClickTime(now)
            if (sendLogAfter) {
                vibrate()
            }
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity)
            activity.finish()
        }
    }
}
