/*
 * Throttles taps on a settings CardView and, for accepted taps, opens the school setting screen
 * through ProfileModule on the fragment's activity. Taps are logged and may buzz; acceptance needs
 * more than minClickInterval since the last recorded click, or a Checkable view.
 */
package com.maverick.setting

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.modules.ProfileModule

class SchoolClickListener(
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
        // With minClickInterval 500, a gap of 400 is dropped and 600 passes.
        if (timeSinceLastClick > minClickInterval || clickedView is Checkable) {
            clickedView.recordClickTime(now)
            // exec clicked view action
            if (hapticOnAction) {
                hapticFeedback()
            }
            (clickedView as CardView).let {
                // requireActivity throws IllegalStateException if the fragment is detached when an
                // accepted tap arrives.
                ProfileModule.service.toSettingSchool(fragment.requireActivity())
            }
        }
    }
}
