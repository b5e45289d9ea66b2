/*
 * Navigates the HTML fragment up on a debounced tap of its target view, logging every tap first.
 */
package com.maverick.profile.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.recordClickTime

class HtmlClickListener(
    val trackClicks: Boolean,
    val targetView: View,
    val debounceMillis: Long,
    val trackDebounced: Boolean,
    val fragment: HtmlFragment,
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClicks) logDebugClick()
        val currentMillis = SystemClock.uptimeMillis()
        // Taps within debounceMillis of the last recorded click are dropped unless targetView is
        // Checkable. Only accepted taps record a new time, so dropped taps never extend the
        // window.
        if (ClickTimeTracker.getClickInterval(targetView, currentMillis) > debounceMillis || targetView is Checkable) {
            targetView.recordClickTime(currentMillis)
            if (trackDebounced) logDebugClick()
            fragment.navigateUp()
        }
    }
}
