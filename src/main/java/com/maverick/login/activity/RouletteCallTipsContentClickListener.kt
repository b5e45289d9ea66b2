/*
 * Debounced click listener for a RouletteCallTipsContentView. It logs each click, gives haptic
 * feedback according to its two flags, and records the time of accepted clicks.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.login.widget.RouletteCallTipsContentView

class RouletteCallTipsContentClickListener(
        val logBefore: Boolean,
        val view: View,
        val debounceMillis: Long,
        val logAfter: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        // For example, with debounceMillis 500 an interval of 200 is dropped and one of 700 is
        // accepted; a Checkable view is always accepted.
        if (ClickTimeTracker.getInterval(view, now) > debounceMillis || view is Checkable) {
            // Recording the time here starts the next debounce window from this click.
            view.updateClickTime(now)
            if (logAfter) hapticFeedback()
            // Throws ClassCastException unless the tracked view is a RouletteCallTipsContentView.
            val textView = this.view as RouletteCallTipsContentView
        }
    }
}
