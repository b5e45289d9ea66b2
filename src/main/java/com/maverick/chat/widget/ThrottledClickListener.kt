/*
 * Throttled click handler that logs every click, can vibrate on every click and again on accepted
 * ones, and marks accepted clicks on the target. Time comes from SystemClock.uptimeMillis, which
 * counts milliseconds since boot and ignores wall-clock changes.
 */
package com.maverick.chat.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.vibrate

class ThrottledClickListener(
    private val vibrateOnClick: Boolean,
    private val target: View,
    private val minInterval: Long,
    private val vibrateOnPass: Boolean
) : View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, it.toString(), "APP_CLICK_TAG")
        if (vibrateOnClick) {
            vibrate()
        }
        // minInterval is read on the uptime clock: with minInterval 500, a tracker value of 800
        // passes and 300 does not.
        val clickTime = SystemClock.uptimeMillis()
        // Repeated clicks within minInterval are ignored, except on checkable views
        if (ClickTimeTracker.getAndUpdateClickTime(target, clickTime) > minInterval || target is Checkable) {
            // Marking and the second vibration happen only for clicks that pass the check above.
            target.markClicked(clickTime)
            if (vibrateOnPass) {
                vibrate()
            }
            target as FrameLayout
        }
    }
}
