/*
 * Submits a report of the speakers chosen in the dialog when the bound view is clicked. Once the
 * click passes a throttle check, the keys of the event's chosen-user map are joined with commas
 * and handed to ReportUsersDialogFragment.submitReport, and then the dialog is dismissed. For
 * example, keys 7 and 9 become "7,9".
 */
package com.maverick.common.utils.report.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.ReportSpeakersEvent
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.performHapticFeedback

class ReportSpeakersDialogClickListener(
    private val debug: Boolean,
    private val view: View,
    private val clickIntervalMillis: Long,
    private val trackClick: Boolean,
    private val speakersEvent: ReportSpeakersEvent,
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

        // Checkable views are never throttled. Other views drop the click when the tracked
        // interval is at most clickIntervalMillis, for example 300 against a limit of 500.
        if (timeInterval <= clickIntervalMillis && view !is Checkable) {
            return
        }

        view.markClicked(time)

        if (trackClick) {
            performHapticFeedback()
        }

        val s = speakersEvent.choseUsersMap.entries.map { it.key }
            .joinToString(",")

        ReportUsersDialogFragment.submitReport(dialogFragment, s)
        dialogFragment.dialog?.dismiss()
    }
}
