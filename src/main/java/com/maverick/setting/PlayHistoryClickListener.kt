/*
 * Throttles taps on a settings CardView and, for accepted taps, navigates the main host to the
 * play history destination for the current user. Taps are logged and may buzz; only taps spaced
 * more than minClickInterval, or on a Checkable view, record their time and navigate.
 */
package com.maverick.setting

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import community.banner.HomeNavigator

class PlayHistoryClickListener(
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
        // With minClickInterval 500, a gap of 400 is dropped and 600 passes.
        if (timeSinceLastClick > minClickInterval
            || clickedView is Checkable
        ) {
            clickedView.recordClickTime(now)
            if (hapticOnAction) {
                hapticFeedback()
            }
            (clickedView as CardView).let {
                HomeNavigator.navigateMain(
                    R.id.action_global_playHistoryFragment,
                    bundleOf("userId" to UserManager.getUserId()))
            }
        }
    }
}
