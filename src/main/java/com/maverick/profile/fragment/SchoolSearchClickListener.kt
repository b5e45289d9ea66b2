/*
 * Opens the school search screen through the profile module's service when a tap passes the
 * per-view debounce. A tap counts only if more than minClickInterval has passed since the view's
 * last recorded click, or if the view is Checkable.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.ProfileModule

class SchoolSearchClickListener(
    val logBeforeClick: Boolean,
    val clickTarget: View,
    val minClickInterval: Long,
    val logAfterClick: Boolean,
    val schoolFragment: SetSchoolFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performClickFeedback()
        }
        val enableClickTime = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the minimum interval
        if (ClickTimeTracker.elapsedSinceLastClick(clickTarget, enableClickTime) > minClickInterval || clickTarget is Checkable) {
            // The timestamp is saved before navigating, so a quick second tap within the interval
            // is ignored.
            clickTarget.setLastClickTime(enableClickTime)
            if (logAfterClick) {
                performClickFeedback()
            }
            ProfileModule.getService().toSearchSchool(schoolFragment.requireActivity())
        }

    }
}
