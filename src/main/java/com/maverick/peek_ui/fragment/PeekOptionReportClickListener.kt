/*
 * Throttled click listener that opens a report dialog about the user of the option fragment's
 * preview, shown on the fragment's parent fragment manager with the source "rollcall". A tap is
 * accepted only when more than throttleMillis has elapsed since the view's last marked click or
 * the view is Checkable, and the time is marked when it is accepted.
 */
package com.maverick.peek_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackDebounced
import com.maverick.common.utils.report.fragment.ReportWhereDialogFragment

class PeekOptionReportClickListener(
    private val trackClick: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackThrottled: Boolean,
    private val optionFragment: PeekOptionDialogFragment
) : View.OnClickListener {

    override fun onClick(it: View?) {

        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        if (trackClick) {
            trackDebounced()
        }

        val now: Long = SystemClock.uptimeMillis()

        val elapsedTime: Long = ClickTimeTracker.elapsedSinceLastClick(view, now)

        if (elapsedTime > throttleMillis || view is Checkable) {

            view.markClicked(now)

            if (trackThrottled) {
                trackDebounced()
            }

            optionFragment.apply {
                // A null preview yields an empty user id; the dialog is still shown.
                val id = preview?.userId ?: ""
                ReportWhereDialogFragment
                    .newInstance(userId = id, fromSource = "rollcall")
                    .show(parentFragmentManager, ReportWhereDialogFragment.TAG)
            }
        }
    }
}
