/*
 * Logs each click and accepts it if more than intervalMillis has passed since the last accepted
 * click on view, or if view is Checkable. Accepting only stores the new time and, when logClick is
 * set, gives click feedback; no other action follows.
 */
package com.maverick.home.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

/**
 * Prevent view being clicked in intervalMillis
 */
class DebouncedClickListener(
    val trackEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val logClick: Boolean
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackEnabled) {
            clickFeedback()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSince(view, currentClickTime)
        if (elapsedTime > intervalMillis || view is Checkable) {
            // The time is stored only for accepted clicks: with an interval of 500 and an accepted
            // click at 1000, a tap at 1300 is dropped without moving the stored time, so a tap at
            // 1600 passes.
            view.setLastClickTime(currentClickTime)
            if (logClick) {
                clickFeedback()
            }
        }
    }

}
