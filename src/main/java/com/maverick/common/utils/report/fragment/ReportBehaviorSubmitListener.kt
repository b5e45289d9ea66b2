/*
 * Handles a tap on a button of ReportBehaviorDialogFragment: it logs the click, optionally
 * vibrates, and drops taps that arrive too soon after the last accepted one. Once a tap is
 * accepted, it calls the fragment's cancelReport. The throttle state is kept per view through
 * ClickTimeTracker and setClickTime.
 */
package com.maverick.common.utils.report.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.vibrate

class ReportBehaviorSubmitListener(
    private val trackFirst: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackAfter: Boolean,
    private val fragment: ReportBehaviorDialogFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackFirst) {
            vibrate()
        }
        // The same uptime value is compared here and then stored by setClickTime, so each interval
        // for this view is measured on one clock.
        val clickTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getClickInterval(view, clickTime) > throttleMillis
            || view is Checkable
        ) {
            view.setClickTime(clickTime)
            if (trackAfter) {
                vibrate()
            }
            view as TextView
            fragment.cancelReport()
        }
    }
}
