/*
 * Handles a click on a view but lets it act only when enough time has passed since the last
 * accepted click, and can fire a tracking event before the check, after it, or both.
 */
package com.maverick.soundcloud.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackEvent

/**
 * The debounce is keyed to targetView, not to the view passed to onClick, so one listener can
 * guard a different view from the one clicked.
 */
class ClickDebounceListener(
    private val logBefore: Boolean,
    private val targetView: View,
    private val debounceMillis: Long,
    private val logAfter: Boolean
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            trackEvent()
        }
        // uptimeMillis keeps counting up and is not moved by wall-clock changes, so the gap to the
        // last click cannot go negative because the user changed the time.
        val now = SystemClock.uptimeMillis()

        // Checkable views are never debounced
        if (ClickTimeTracker.timeSinceLastClick(targetView, now) > debounceMillis || targetView is Checkable) {
            // Only accepted clicks store a time, so a stream of rejected taps does not keep
            // extending the window; with 500 ms, a reported gap of 400 is dropped and 600 passes.
            targetView.recordClick(now)
            if (logAfter) {
                trackEvent()
            }
        }
    }
}
