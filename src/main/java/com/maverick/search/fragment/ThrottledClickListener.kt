/*
 * Applies the shared click handling of logging, optional performHapticFeedback and debouncing, but
 * takes no further action once a click passes the interval check.
 */
package com.maverick.search.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.markClick
import com.maverick.base.kotlin_ext.performHapticFeedback

class ThrottledClickListener(
    val logBeforeClick: Boolean,
    val view: View,
    val debounceIntervalMs: Long,
    val logAfterClick: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performHapticFeedback()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // A click counts only if more than debounceIntervalMs has passed since ClickTimeTracker's
        // last recorded click for view. For example, with 500, a click 300 ms after the previous
        // one is dropped.
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > debounceIntervalMs || view is Checkable) {
            view.markClick(uptimeMillis)
            if (logAfterClick) {
                performHapticFeedback()
            }
        }
    }
}
