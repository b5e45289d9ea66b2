/*
 * Throttles taps on a settings CardView and then navigates the main host to the cheer list
 * destination, passing the current user's id and cheer count in a bundle. Taps are logged and may
 * give haptic feedback; only accepted taps, those spaced more than minClickInterval or on a
 * Checkable view, record their time and navigate.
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

class CheerListClickListener(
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
        if (timeSinceLastClick > minClickInterval || clickedView is Checkable) {
            // Only accepted taps are stamped here, so ignored taps leave the stored click time as
            // it was.
            clickedView.recordClickTime(now)
            // exec clicked view action
            if (hapticOnAction) {
                hapticFeedback()
            }
            (clickedView as CardView).let {
                // Both values are read from UserManager at tap time, so the bundle holds the
                // user's id and cheer count as of this click.
                HomeNavigator.navigateMain(
                    R.id.action_global_cheer_list,
                    bundleOf("userId" to UserManager.getUserId(),
                        "cheersNum" to UserManager.getUser().cheerNum
                    ))
            }
        }
    }
}
