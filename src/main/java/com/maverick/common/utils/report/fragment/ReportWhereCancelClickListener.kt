/*
 * Handles the cancel view of ReportWhereDialogFragment. A click that passes the same throttle gate
 * as the other report listeners triggers postResult on the fragment, with optional haptic feedback
 * first.
 */
package com.maverick.common.utils.report.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.performHapticFeedback

class ReportWhereCancelClickListener(
    private val debug: Boolean,
    private val view: View,
    private val clickIntervalMillis: Long,
    private val trackClick: Boolean,
    private val dialogFragment: ReportWhereDialogFragment
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (debug) {
            performHapticFeedback()
        }

        val time = SystemClock.uptimeMillis()
        val timeInterval = ClickTimeTracker.getClickInterval(view, time)

        // The throttle uses the view given to the constructor, not the clicked view v, and a
        // Checkable view skips the interval check.
        if (timeInterval <= clickIntervalMillis && view !is Checkable) {
            return
        }

        view.markClicked(time)

        if (trackClick) {
            performHapticFeedback()
        }

        dialogFragment.postResult()
    }
}
