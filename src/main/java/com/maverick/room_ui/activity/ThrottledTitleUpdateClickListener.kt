/*
 * Submits the room title on click rather than finishing, using the same per-view throttle. Every
 * click is logged and, with trackClick, reported at once. submitTitle runs only if the elapsed
 * value from ClickTimeTracker exceeds minIntervalMillis or the view is Checkable.
 */
package com.maverick.room_ui.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.reportClickEvent
import com.maverick.base.kotlin_ext.setLastClickTime

internal class ThrottledTitleUpdateClickListener(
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
        // Example: minIntervalMillis 1000 and an elapsed value of 400 skip submission, so a fast
        // double tap submits once; 1200 submits.
        if (lastClickTime > minIntervalMillis || view is Checkable) {
            // The time is stored only for accepted clicks, before the trackAfter report and the
            // submit.
            view.setLastClickTime(now)
            if (trackAfter) {
                reportClickEvent()
            }
            activity.submitTitle()
        }
    }

}
