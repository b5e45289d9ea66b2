/*
 * Throttled click listener that leaves the room screenshot screen. After logging, a click goes
 * through only when ClickTimeTracker's value for the bound view exceeds throttleMillis or the view
 * is Checkable. An accepted click records the current uptime as that view's last click.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.room_ui.activity.RoomScreenshotActivity

class ScreenshotClickListener(private val debugLog: Boolean,
                              private val view: View,
                              private val throttleMillis: Long,
                              private val logAfterClick: Boolean,
                              private val fragment: RoomScreenshotFragment
) : View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugLog) {
            logDebugClick()
        }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.getLastClickTime(view, currentTime)
        if (elapsedTime > throttleMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (logAfterClick) {
                logDebugClick()
            }
            // Nothing happens when the fragment has no activity. Inside RoomScreenshotActivity the
            // whole activity finishes. In any other host the fragment only navigates up, so the
            // host stays open.
            fragment.activity?.also {
                when (it) {
                    is RoomScreenshotActivity -> {
                        it.finish()
                    }
                    else -> fragment.navigateUp()
                }
            }
        }
    }
}
