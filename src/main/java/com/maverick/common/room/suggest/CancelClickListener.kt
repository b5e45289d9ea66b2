/*
 * Closes the suggested-video sheet when its cancel row is tapped, using the same throttle and
 * performHaptic flags as the other row listeners; it touches no other fragment state.
 */
package com.maverick.common.room.suggest

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.recordClick

class CancelClickListener(
    val logBeforeClick: Boolean,
    val target: View,
    val minIntervalMs: Long,
    val logAfterClick: Boolean,
    val fragment: SuggestVideoDialogFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            performHaptic()
        }
        val nowMs = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.getClickInterval(target, nowMs)
        // Only a tap whose interval from getClickInterval exceeds minIntervalMs, or any tap on a
        // Checkable target, gets recorded and dismisses; others do nothing.
        if (delta > minIntervalMs || target is Checkable) {
            recordClick(target, nowMs)
            if (logAfterClick) {
                performHaptic()
            }
            fragment.dialog?.dismiss()
        }
    }


}
