/*
 * A debounced click listener that performs no action of its own. It logs the click, may vibrate,
 * and records the accepted click time, which makes the view it is attached to consume taps.
 */
package com.maverick.peek_ui.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickTime
import com.maverick.base.kotlin_ext.vibrate

class PeekShareViewDebouncedClick(
    val trackBefore: Boolean,
    val target: View,
    val minInterval: Long,
    val trackAfter: Boolean,
) : View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackBefore) vibrate()
        val now = SystemClock.uptimeMillis()
        // A click passes when the tracked delay exceeds `minInterval`, or whenever the target is
        // `Checkable`. Only accepted clicks update the target's stored click time.
        if (ClickTimeTracker.getDelay(target, now) > minInterval || target is Checkable) {
            target.clickTime = now
            if (trackAfter) vibrate()
        }
    }
}
