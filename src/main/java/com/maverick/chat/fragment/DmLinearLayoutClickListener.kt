/*
 * Same throttled close action as the ImageView listener, but for a LinearLayout in the DM dialog.
 * It logs the click, gives optional haptic feedback, and calls navigateUp only past the interval.
 */
package com.maverick.chat.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime

class DmLinearLayoutClickListener(
    @JvmField val enabled: Boolean,
    @JvmField val view: View,
    @JvmField val intervalMillis: Long,
    @JvmField val trackEnabled: Boolean,
    @JvmField val fragment: DmDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enabled) {
            // Runs before the throttle check, so dropped clicks still vibrate when enabled is
            // true.
            hapticFeedback()
        }
        val nowTime: Long = SystemClock.uptimeMillis()
        // Repeated clicks within intervalMillis are ignored, except on Checkable views
        val timeInterval: Long = ClickTimeTracker.timeSinceLastClick(view, nowTime)
        if (timeInterval > intervalMillis || view is Checkable) {
            // Recording the time here resets the interval, so the next click is measured from this
            // one.
            recordClickTime(view, nowTime)
            if (trackEnabled) {
                hapticFeedback()
            }
            // Throws ClassCastException unless view is a LinearLayout.
            view as LinearLayout
            fragment.navigateUp()
        }
    }
}
