/*
 * Throttles taps on a settings CardView and, for accepted taps, logs a message and shows the
 * logout confirmation dialog, handing it a SettingFragmentLogoutClosure bound to the fragment.
 * Taps are logged and may give haptic feedback before the interval check.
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
import com.maverick.base.util.LogUtil
import com.maverick.common.profile.DialogUtil

class LogoutClickListener(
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
        // With minClickInterval 500, a gap of 400 is dropped and 600 passes; Checkable views
        // bypass the gap test.
        if (timeSinceLastClick > minClickInterval
            || clickedView is Checkable
        ) {
            clickedView.recordClickTime(now)
            if (hapticOnAction) {
                hapticFeedback()
            }
            (clickedView as CardView).let {
                logout()
            }
        }
    }

    /**
     * Needs the fragment attached: context!! throws NullPointerException when the fragment has no
     * context.
     */
    private fun logout(){
        LogUtil.info(fragment.tagName, "logout()---")
        DialogUtil.showLogoutDialog(fragment.context!!, SettingFragmentLogoutClosure(fragment))
    }
}
