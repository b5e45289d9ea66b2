/*
 * Handles taps on a ConstraintLayout row in settings by opening the birthday setting activity
 * through ProfileModule, behind a time-based throttle. Every tap is logged and may buzz, while
 * only taps spaced more than minClickInterval since the last recorded click, or taps on a
 * Checkable view, record a new time and navigate.
 */
package com.maverick.setting

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.modules.ProfileModule

class BirthdayLayoutClickListener(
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
        // With minClickInterval 500, a gap of 400 is dropped and a gap of 600 passes; a Checkable
        // clickedView skips the gap test entirely.
        if (timeSinceLastClick > minClickInterval || clickedView is Checkable) {
            clickedView.recordClickTime(now)
            // exec clicked view action
            if (hapticOnAction) {
                hapticFeedback()
            }
            (clickedView as ConstraintLayout).let {
                ProfileModule.service.toSettingBirthdayAct(fragment.requireActivity())
            }
        }
    }
}
