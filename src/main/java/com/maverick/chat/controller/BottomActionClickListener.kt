/*
 * Throttles clicks on a bottom-bar view and, for each click that gets through, switches the input
 * mode through ChatRoomBottomController.toggleInputMode. Every click is logged, even a throttled
 * one; clickFeedback runs before the throttle check when logClicks is set and again after it when
 * logPeekClicks is set.
 */
package com.maverick.chat.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setClickTime

class BottomActionClickListener(
    val logClicks: Boolean,
    val view: View,
    val throttleIntervalMs: Long,
    val logPeekClicks: Boolean,
    val controller: ChatRoomBottomController) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            clickFeedback()
        }

        val currentTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.trackClick(view, currentTime)
        // A value at or below throttleIntervalMs drops the click after the logging above, unless
        // the view is Checkable, which always passes.
        if (lastClickTime > throttleIntervalMs || view is Checkable) {
            view.setClickTime(currentTime)
            if (logPeekClicks) {
                clickFeedback()
            }
            controller.toggleInputMode()
        }
    }
}
