/*
 * Shows a new SwitchPrivateProfileDialogFragment on click, behind the shared time guard.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.kotlin_ext.vibrate

internal class SwitchPrivateProfileClickListener(
    private val trackClickAction: Boolean,
    private val clickTarget: View,
    private val clickInterval: Long,
    private val shakeEnabled: Boolean,
    private val fragment: SettingPrivacyFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClickAction) {
            vibrate()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        val previousClickTime = ClickTimeTracker.getClickInterval(clickTarget, currentClickTime)
        // With both flags off, the only effect of a dropped click is the log call above.
        val inInterval = previousClickTime > clickInterval || clickTarget is Checkable
        if (inInterval) {
            saveClickTime(clickTarget, currentClickTime)
            // Perform the click action
            if (shakeEnabled) {
                vibrate()
            }
            // The dialog is attached to childFragmentManager, so it belongs to the privacy
            // fragment; a fresh instance is made on each accepted click.
            SwitchPrivateProfileDialogFragment().show(fragment.childFragmentManager, SwitchPrivateProfileDialogFragment.TAG)
        }
    }
}
