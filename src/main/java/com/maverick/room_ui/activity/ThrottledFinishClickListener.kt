/*
 * Finishes the title-update activity on click, throttled per view. Each click is logged, and it is
 * reported first when trackClick is set. The finish happens only if the elapsed time from
 * ClickTimeTracker exceeds minIntervalMillis or the view is Checkable.
 */
package com.maverick.room_ui.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.reportClickEvent
import com.maverick.base.kotlin_ext.setLastClickTime

internal class ThrottledFinishClickListener(
        private val trackClick: Boolean,
        private val view: View,
        private val minIntervalMillis: Long,
        private val trackAfter: Boolean,
        private val activity: RoomTitleUpdateActivity
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.clickLog(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClick) {
            reportClickEvent()
        }
        val now = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.elapsedSinceLastClick(view, now)
        // Example: with minIntervalMillis 500, an elapsed value of 300 drops the click and 600
        // accepts it; a Checkable view is accepted at any interval.
        if (lastClickTime > minIntervalMillis || view is Checkable) {
            // Only accepted clicks store a new time, and only they get the trackAfter report.
            view.setLastClickTime(now)
            if (trackAfter) {
                reportClickEvent()
            }
            activity.finish()
        }
    }

}
