/*
 * Passes AppEnvConfig.privacyUrl to the profile service's toHtml on click, behind a time guard
 * against repeated clicks.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.AppEnvConfig
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.ProfileModule

internal class ProfileHtmlClickListener(
    private val trackClickAction: Boolean,
    private val clickTarget: View,
    private val clickInterval: Long,
    private val shakeEnabled: Boolean
) : View.OnClickListener {

    override fun onClick(it: View) {
        // Every click is logged, including ones the guard later drops.
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClickAction) {
            vibrate()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        val previousClickTime = ClickTimeTracker.getClickInterval(clickTarget, currentClickTime)
        // With clickInterval 1000, a tracker value of 1200 lets the click through; 800 drops it
        // unless the view is Checkable.
        val inInterval = previousClickTime > clickInterval || clickTarget is Checkable
        if (inInterval) {
            saveClickTime(clickTarget, currentClickTime)
            // Perform the click action
            if (shakeEnabled) {
                vibrate()
            }

            ProfileModule.getService().toHtml(AppEnvConfig.privacyUrl)
        }
    }
}
