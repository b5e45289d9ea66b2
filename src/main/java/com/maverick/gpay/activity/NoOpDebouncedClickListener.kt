/*
 * Click listener that logs every click. Unless a click comes within debounceMillis of the last
 * click recorded for the watched view, it also records the click's time as the new last click. It
 * performs no other action. Checkable views bypass the debounce.
 */
package com.maverick.gpay.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClickEvent
import com.maverick.base.kotlin_ext.setLastClickTime

class NoOpDebouncedClickListener(
    val logClicks: Boolean,
    val view: View,
    val debounceMillis: Long,
    val logAfterDebounce: Boolean
) : View.OnClickListener {
    override fun onClick(view: View) { // Log regular click event

        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            logClickEvent()
        }

        // Get current time
        val currentTime = SystemClock.uptimeMillis()

        // Check time since last click & bail if too soon
        val timeInterval = ClickTimeTracker.getIntervalSinceLastClick(this.view, currentTime)
        // Example with debounceMillis 500 and the last click at 1000: a click at 1400 gives 400,
        // which is not above 500, so it is dropped unless the view is Checkable. A click at 1501
        // passes. The interval is measured on the constructor's view, not the clicked one.
        if (timeInterval > debounceMillis || this.view is Checkable) { // Store click time & log it
            this.view.setLastClickTime(currentTime)
            if (logAfterDebounce) {
                logClickEvent()
            }
        } else {
            return
        }
    }

}
