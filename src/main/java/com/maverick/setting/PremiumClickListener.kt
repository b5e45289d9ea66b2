/*
 * Throttles taps on a settings CardView and then opens a Google Pay premium screen chosen by the
 * user's status. Premium users get launchPremiumPop on the fragment's activity; others get the
 * premium detail hint dialog on that activity's supportFragmentManager with SETTINGS as the pay
 * source. Taps are logged and may buzz before the interval check.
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
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.util.UserManager

class PremiumClickListener(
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
        // With minClickInterval 500, a gap of 400 is dropped and 600 passes; a Checkable view
        // passes regardless.
        if (timeSinceLastClick > minClickInterval || clickedView is Checkable) {
            clickedView.recordClickTime(now)
            // exec clicked view action
            if (hapticOnAction) {
                hapticFeedback()
            }
            (clickedView as CardView).let {
                // Both branches call requireActivity, which throws IllegalStateException if the
                // fragment is not attached when an accepted tap arrives.
                if (UserManager.isPremium()) {
                    GooglePayModule.service.launchPremiumPop(fragment.requireActivity())
                } else {
                    GooglePayModule.service.launchPremiumDetailHintDialog(
                        fragment.requireActivity().supportFragmentManager,
                        IGooglePayProvider.PayFromSource.SETTINGS
                    )
                }
            }
        }
    }
}
