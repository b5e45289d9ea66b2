package com.maverick.chat.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

/**
 * Click listener that ignores repeat clicks on target within debounceMillis; the two flags add
 * haptic feedback before or after the check.
 */
class DebouncedCoverClickListener(
    val logBeforeClick: Boolean,
    val target: View,
    val debounceMillis: Long,
    val logAfterClick: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, view.toString(), "APP_CLICK_TAG")
        if (logBeforeClick) {
            hapticFeedback()
        }
        val currentTimeMillis = SystemClock.uptimeMillis()

        val sinceLastClick = ClickTimeTracker.elapsedSinceLastClick(target, currentTimeMillis)
        // Checkable views pass every click so their checked state is never left out of step with
        // the taps.
        if (sinceLastClick > debounceMillis || target is Checkable) {
            // Only accepted clicks update the stored time, so a stream of fast taps is measured
            // from the last accepted one.
            target.setLastClickTime(currentTimeMillis)
            if (logAfterClick) {
                hapticFeedback()
            }
            // The cover only consumes the click; nothing else happens.
            val layout = target as FrameLayout
        }
    }

}
