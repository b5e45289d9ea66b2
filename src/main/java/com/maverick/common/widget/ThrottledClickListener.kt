/*
 * Click listener that throttles taps using a per-view timestamp kept by ClickTimeTracker, with
 * optional vibration before or after the check.
 */
package com.maverick.common.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.updateLastClickTime
import com.maverick.base.kotlin_ext.vibrate

// Ignores repeated clicks on target within intervalMillis, unless target is Checkable. An accepted
// click runs chatView.onBtnClick when a chat setting view is given.
class ThrottledClickListener(
    val feedbackBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val feedbackAfter: Boolean,
    val chatView: ViewCucSettingChatView? = null
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (feedbackBefore) {
            // Runs on every tap, including taps that the throttle then rejects.
            vibrate()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getLastClickTime(target, currentClickTime)
        // The tracker's value is compared with intervalMillis as a span: with an interval of 500,
        // a value of 501 passes and 500 is rejected.
        if (lastClickTime > intervalMillis || target is Checkable) {
            // Only accepted taps refresh the stored time, so ignored taps don't extend the window.
            target.updateLastClickTime(currentClickTime)
            if (feedbackAfter) {
                vibrate()
            }
            chatView?.onBtnClick?.invoke()
        }
    }
}
