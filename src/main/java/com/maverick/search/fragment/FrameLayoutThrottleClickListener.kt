/*
 * Throttles clicks on clickView. Each click is logged and optionally tracked. It then acts only
 * when the tracker's value exceeds throttleMillis or the view is Checkable. A passing click
 * records its uptime and, beyond that, only casts clickView to FrameLayout.
 */
package com.maverick.search.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackClick

class FrameLayoutThrottleClickListener(
    private val trackEnabled: Boolean,
    private val clickView: View,
    private val throttleMillis: Long,
    private val trackOnThrottle: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Logging uses the view passed in, while the gate and the record use clickView.
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (trackEnabled) {
            trackClick()
        }
        val t = SystemClock.uptimeMillis()
        // With throttleMillis 500, a tracker value of 300 blocks the click and 600 lets it
        // through; a Checkable view always passes.
        if (ClickTimeTracker.lastClickAt(clickView, t) > throttleMillis || clickView is Checkable) {
            recordClick(clickView, t)
            if (trackOnThrottle) {
                trackClick()
            }
            // The click has no action beyond checking the view type
            clickView as FrameLayout
        }
    }
}
