/*
 * Closes ReportDescriptionDialogFragment's dialog when its cancel view is tapped. The tap is
 * logged, may vibrate, and is throttled per view, so a tap within throttleMillis of the last
 * accepted one does nothing.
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

class ReportDescriptionCancelListener(
    private val trackFirst: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackAfter: Boolean,
    private val fragment: ReportDescriptionDialogFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackFirst) {
            vibrate()
        }
        val clickTime = SystemClock.uptimeMillis()
        // Example: if the tracker reports 300 for the interval and throttleMillis is 500, then 300
        // > 500 fails and the tap is ignored, unless the view is Checkable, which always passes.
        if (ClickTimeTracker.getClickInterval(view, clickTime) > throttleMillis
            || view is Checkable
        ) {
            view.setClickTime(clickTime)
            if (trackAfter) {
                vibrate()
            }
            view as TextView
            fragment.dialog?.dismiss()
        }
    }
}
