/*
 * Debounced click listener for a RouletteCallTipsFirstPageView. It logs each click, gives haptic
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
import com.maverick.login.widget.RouletteCallTipsFirstPageView

class RouletteCallTipsFirstPageClickListener(
        val logBefore: Boolean,
        val view: View,
        val debounceMillis: Long,
        val logAfter: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) hapticFeedback()
        val now = SystemClock.uptimeMillis()
        // For example, with debounceMillis 400 an interval of 150 is dropped and one of 450 is
        // accepted; Checkable views bypass the check.
        if (ClickTimeTracker.getInterval(view, now) > debounceMillis || view is Checkable) {
            // Recording the time here starts the next debounce window from this click.
            view.updateClickTime(now)
            if (logAfter) hapticFeedback()
            // Throws ClassCastException unless the tracked view is a
            // RouletteCallTipsFirstPageView.
            val textView = this.view as RouletteCallTipsFirstPageView
        }
    }
}
