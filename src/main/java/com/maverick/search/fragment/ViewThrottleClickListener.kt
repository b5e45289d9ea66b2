/*
 * Throttles clicks on clickView like FrameLayoutThrottleClickListener but casts to
 * ConstraintLayout; a passing click records its uptime and has no other effect.
 */
package com.maverick.search.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackClick

class ViewThrottleClickListener(
    private val trackEnabled: Boolean,
    private val clickView: View,
    private val throttleMillis: Long,
    private val trackOnThrottle: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (trackEnabled) {
            trackClick()
        }
        val t = SystemClock.uptimeMillis()
        // Checkable views always pass; otherwise, with throttleMillis 500, a tracker value of 300
        // blocks the record and 600 allows it.
        if (ClickTimeTracker.lastClickAt(clickView, t) > throttleMillis || clickView is Checkable) {
            recordClick(clickView, t)
            if (trackOnThrottle) {
                // trackClick runs twice for one passing click when trackEnabled and
                // trackOnThrottle are both true.
                trackClick()
            }
            // The click has no action beyond checking the view type
            clickView as ConstraintLayout
        }
    }
}
