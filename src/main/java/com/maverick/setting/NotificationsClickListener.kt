/*
 * Throttles taps on a settings CardView and, for accepted taps, navigates the main host to the
 * notifications settings destination. Taps are logged and may give haptic feedback; acceptance
 * needs a gap above minClickInterval since the last recorded click, or a Checkable view.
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
import com.maverick.lobby.R
import community.banner.HomeNavigator

class NotificationsClickListener(
    private val hapticOnPress: Boolean,
    private val clickedView: View,
    private val minClickInterval: Long,
    private val hapticOnAction: Boolean
) : View.OnClickListener {
    public override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (hapticOnPress) {
            hapticFeedback()
        }
        val now = SystemClock.uptimeMillis()
        val timeSinceLastClick = ClickTimeTracker.getTimeSinceLastClick(clickedView, now)
        // With minClickInterval 500, a gap of 400 is dropped and a gap of 600 passes.
        if (timeSinceLastClick > minClickInterval
            || clickedView is Checkable
        ) {
            clickedView.recordClickTime(now)
            if (hapticOnAction) {
                hapticFeedback()
            }
            // exec clicked view action
            (clickedView as CardView).let {
                HomeNavigator.navigateMain(
                    R.id.action_global_settingNotificationsFragment
                )
            }
        }
    }
}
