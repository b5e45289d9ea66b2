/*
 * Uses the same per-view debounce as the birthday save listener, but an accepted tap only
 * navigates the birthday fragment up, with no network check or dialog.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class DebouncedBirthdayClickListener(
    val logBeforeClick: Boolean,
    val clickTarget: View,
    val minClickInterval: Long,
    val logAfterClick: Boolean,
    val birthdayFragment: SetBirthdayFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performClickFeedback()
        }
        val enableClickTime = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the minimum interval
        if (ClickTimeTracker.elapsedSinceLastClick(clickTarget, enableClickTime) > minClickInterval || clickTarget is Checkable) {
            clickTarget.setLastClickTime(enableClickTime)
            if (logAfterClick) {
                performClickFeedback()
            }
            // Runs only if more than minClickInterval has passed since the recorded click or the
            // target is Checkable, so a rapid double tap navigates once.
            birthdayFragment.navigateUp()
        }
    }
}
