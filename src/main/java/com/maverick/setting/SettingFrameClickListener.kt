/*
 * Throttles taps on a FrameLayout in the settings screen and, for accepted taps, asks the fragment
 * to navigate up. Taps are logged and may give haptic feedback; only taps spaced more than
 * minClickInterval since the last recorded click, or on a Checkable view, record their time and go
 * back.
 */
package com.maverick.setting

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime

class SettingFrameClickListener(
    private val hapticOnPress: Boolean,
    private val clickedView: View,
    private val minClickInterval: Long,
    private val hapticOnAction: Boolean,
    private val fragment: SettingFragment
) : View.OnClickListener {
    public override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (hapticOnPress) {
            hapticFeedback()
        }
        val now = SystemClock.uptimeMillis()
        val timeSinceLastClick = ClickTimeTracker.getTimeSinceLastClick(clickedView, now)
        if (timeSinceLastClick > minClickInterval
            || clickedView is Checkable) {
            clickedView.recordClickTime(now)
            // exec clicked view action
            if (hapticOnAction) {
                hapticFeedback()
            }
            (clickedView as FrameLayout).let {
                fragment.navigateUp()
            }
        }
    }
}
