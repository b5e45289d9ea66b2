/*
 * Finishes HeadChangeAct on a debounced click. Every click is logged. Only a click whose tracked
 * gap exceeds minClickIntervalMillis, or that comes from a Checkable view, has its time stored
 * with setLastClickTime and closes the activity.
 */
package com.maverick.common.profile.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class FinishClickListener(
        val logClicks: Boolean,
        val clickedView: View,
        val minClickIntervalMillis: Long,
        val logAfterClick: Boolean,
        val headChangeAct: HeadChangeAct
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            vibrate()
        }
        val clock = SystemClock.uptimeMillis()
        if (ClickTimeTracker.timeSinceLastClick(clickedView, clock) > minClickIntervalMillis || clickedView is Checkable) {
            // The time is stored before finish() runs, so a second tap within the interval is
            // ignored while the activity closes.
            clickedView.setLastClickTime(clock)
            if (logAfterClick) {
                vibrate()
            }
            clickedView.apply {
                run { 
                    headChangeAct.finish()
                }
            }
        }
    }
}
