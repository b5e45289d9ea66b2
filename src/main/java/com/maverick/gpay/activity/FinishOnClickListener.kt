/*
 * Closes the PremiumPopActivity when the bound view is clicked. It first logs the click, then
 * drops any repeat click that comes within debounceMillis of the last accepted one.
 */
package com.maverick.gpay.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClickEvent
import com.maverick.base.kotlin_ext.setLastClickTime

class FinishOnClickListener(
    val logClicks: Boolean,
    val view: View,
    val debounceMillis: Long,
    val logAfterDebounce: Boolean,
    val activity: PremiumPopActivity
) : View.OnClickListener {
    /**
     * Logging uses the clicked view passed in, while debouncing uses the view property. With both
     * flags set, logClickEvent runs twice for one accepted click.
     */
    override fun onClick(view: View) { // Log regular click event
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            logClickEvent()
        }

        // Get current time
        val currentTime = SystemClock.uptimeMillis()

        // Check time since last click & bail if too soon
        val timeInterval = ClickTimeTracker.getIntervalSinceLastClick(this.view, currentTime)
        // A click passes only when more than debounceMillis have elapsed: with 500, a click 400 ms
        // after the last accepted one is dropped. Checkable views pass whatever the interval.
        if (timeInterval > debounceMillis || this.view is Checkable) { // Store click time & log it
            // The time is saved only for accepted clicks, so the interval is always measured from
            // the last click that got through.
            this.view.setLastClickTime(currentTime)
            if (logAfterDebounce) {
                logClickEvent()
            }
        } else {
            return
        }

        activity.finish()
    }

}
