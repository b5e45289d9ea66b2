/*
 * Navigates to the delete-account screen through HomeNavigator after the click guard shared with
 * the other listeners.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.lobby.R
import community.banner.HomeNavigator

internal class NavDelAccountClickListener(
    private val trackClickAction: Boolean,
    private val clickTarget: View,
    private val clickInterval: Long,
    private val shakeEnabled: Boolean
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClickAction) {
            vibrate()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        val previousClickTime = ClickTimeTracker.getClickInterval(clickTarget, currentClickTime)
        // Checkable views always pass, so for them the time guard never applies.
        val inInterval = previousClickTime > clickInterval || clickTarget is Checkable
        if (inInterval) {
            // Saving the time first means clicks within clickInterval of this one are dropped, so
            // only one navigation starts.
            saveClickTime(clickTarget, currentClickTime)
            // Perform the click action
            if (shakeEnabled) {
                vibrate()
            }

            HomeNavigator.navigateMain(R.id.action_global_delAccountFragment)
        }
    }
}
