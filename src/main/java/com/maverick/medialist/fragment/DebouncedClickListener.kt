/*
 * Click listener that logs each click and can give haptic feedback right away when trackHaptic is
 * set. It then records the click's uptime with ClickTimeTracker and accepts the click only if the
 * returned value exceeds minIntervalMillis or the view is Checkable. An accepted click stores its
 * time on the view through setLastClickTime and may give a second haptic pulse.
 */
package com.maverick.medialist.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.setLastClickTime

class DebouncedClickListener(
    private val trackHaptic: Boolean,
    private val view: View,
    private val minIntervalMillis: Long,
    private val hapticOnThrottle: Boolean
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackHaptic) {
            performHaptic()
        }
        // uptimeMillis never goes backwards, so comparisons with earlier stored click times stay
        // consistent.
        val nowMillis = SystemClock.uptimeMillis()

        val timeTracker = ClickTimeTracker.recordClick(view, nowMillis)

        if (timeTracker > minIntervalMillis || view is Checkable) {
            view.setLastClickTime(nowMillis)
            if (hapticOnThrottle) {
                performHaptic()
            }
            // the click only needs consuming; the view is expected to be a FrameLayout
            view as FrameLayout
        }
    }
}
