/*
 * Handles the Done tap on the game summary: it logs the click and calls clickFeedback if
 * withVibration is set. If the time check on view passes, it stores the tap time, calls
 * clickFeedback again if withThrottledVibration is set, and pops the summary fragment.
 */
package com.maverick.room.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.popBackStack
import com.maverick.base.kotlin_ext.setLastClickTime

/**
 * Done on the game summary: closes the summary (taps within [time] ms of the last one are dropped).
 */
class DoneClickListener(
    private val withVibration: Boolean,
    private val view: View,
    private val time: Long,
    private val withThrottledVibration: Boolean,
    private val fragment: GameSummaryFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            clickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(view, now) > time || view is Checkable) {
            // It is stored before popping, so the next tap is measured against this time.
            setLastClickTime(view, now)
            if (withThrottledVibration) {
                clickFeedback()
            }
            fragment.popBackStack()
        }
    }
}
