/*
 * Submits a report of the users selected in ReportUsersDialogFragment. Once a click passes the
 * throttle on the bound view, the selected users' uid values are joined with commas and passed to
 * submitReport. The fragment's dialog is then dismissed if it exists.
 */
package com.maverick.common.utils.report.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.performHapticFeedback

class ReportUsersDialogClickListener(
    private val debug: Boolean,
    private val view: View,
    private val clickIntervalMillis: Long,
    private val trackClick: Boolean,
    private val dialogFragment: ReportUsersDialogFragment
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (debug) {
            performHapticFeedback()
        }

        val time = SystemClock.uptimeMillis()
        val timeInterval = ClickTimeTracker.getClickInterval(view, time)

        if (timeInterval <= clickIntervalMillis && view !is Checkable) {
            return
        }

        // This runs only after the gate passes, so dropped clicks never reach markClicked.
        view.markClicked(time)

        if (trackClick) {
            performHapticFeedback()
        }

        val s = dialogFragment.selectedUsers.map { it.uid }
            .joinToString(",")

        ReportUsersDialogFragment.submitReport(dialogFragment, s)
        dialogFragment.dialog?.dismiss()
    }
}
