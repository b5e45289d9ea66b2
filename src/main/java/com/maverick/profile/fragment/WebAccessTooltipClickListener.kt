/*
 * Dismisses the web access tooltip dialog on a debounced tap of its target view. Every tap is
 * logged, and when trackDebounced is set, accepted taps are logged again.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.recordClickTime

class WebAccessTooltipClickListener(
    val trackClicks: Boolean,
    val targetView: View,
    val debounceMillis: Long,
    val trackDebounced: Boolean,
    val fragment: WebAccessTooltipDialogFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClicks) logDebugClick()
        val currentMillis = SystemClock.uptimeMillis()
        // Taps within debounceMillis of the last recorded click are ignored unless targetView is
        // Checkable; ignored taps leave the recorded time unchanged.
        if (ClickTimeTracker.getClickInterval(targetView, currentMillis) > debounceMillis || targetView is Checkable) {
            targetView.recordClickTime(currentMillis)
            if (trackDebounced) logDebugClick()
            fragment.dismissAllowingStateLoss()
        }
    }
}
