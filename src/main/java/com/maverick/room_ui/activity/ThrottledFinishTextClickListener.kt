/*
 * Click listener that closes the title-update activity, throttled per view. It always logs the
 * click and reports it up front if trackClick is true. It finishes only when ClickTimeTracker's
 * elapsed value is above minIntervalMillis or the view is Checkable.
 */
package com.maverick.room_ui.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.reportClickEvent
import com.maverick.base.kotlin_ext.setLastClickTime

internal class ThrottledFinishTextClickListener(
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
        // Example: minIntervalMillis 800 with an elapsed value of 500 ignores the click, and 900
        // passes; equal values, 800 and 800, also fail because the test is strict.
        if (lastClickTime > minIntervalMillis || view is Checkable) {
            // Rejected clicks leave the stored time as it was; the trackAfter report fires only
            // here.
            view.setLastClickTime(now)
            if (trackAfter) {
                reportClickEvent()
            }
            activity.finish()
        }
    }

}
