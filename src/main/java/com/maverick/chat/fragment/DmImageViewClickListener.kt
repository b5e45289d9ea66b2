/*
 * Click listener for an ImageView in the DM dialog that closes the DmDialogFragment through
 * navigateUp. Each click is logged, and a click only goes through if enough time has passed since
 * the last recorded click on view.
 */
package com.maverick.chat.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime

class DmImageViewClickListener(
    @JvmField val enabled: Boolean,
    @JvmField val view: View,
    @JvmField val intervalMillis: Long,
    @JvmField val trackEnabled: Boolean,
    @JvmField val fragment: DmDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enabled) {
            // enabled gives haptic feedback on every click, even on one the throttle then drops.
            hapticFeedback()
        }
        val nowTime: Long = SystemClock.uptimeMillis()
        // Repeated clicks within intervalMillis are ignored, except on Checkable views
        val timeInterval: Long = ClickTimeTracker.timeSinceLastClick(view, nowTime)
        // Example: with intervalMillis 500, a click 300 ms after the last one is dropped, while
        // one 600 ms after passes and records the new time.
        if (timeInterval > intervalMillis || view is Checkable) {
            recordClickTime(view, nowTime)
            if (trackEnabled) {
                hapticFeedback()
            }
            // Throws ClassCastException if view is not an ImageView.
            view as ImageView
            fragment.navigateUp()
        }
    }
}
