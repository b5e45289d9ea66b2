/*
 * Logs each click on the view it is attached to, then checks the time since target's last recorded
 * click; passing clicks record the new time on target. feedbackBefore gives feedback on every
 * click and feedbackAfter only on passing ones.
 */
package com.maverick.login.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.recordClickTime

// Ignores clicks that come within minInterval of the previous one, unless the target is Checkable.
class ThrottledShareClickListener(private val feedbackBefore: Boolean, private val target: View,
                                  private val minInterval: Long,
                                  private val feedbackAfter: Boolean): View.OnClickListener {
    override  fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (feedbackBefore) {
            performClickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(target, now)
            > minInterval || target is Checkable) {
            // Only passing clicks are recorded, so rejected taps do not push the window forward.
            target.recordClickTime(now)
            if (feedbackAfter) {
                performClickFeedback()
            }
            target as FrameLayout
        }
    }
}
