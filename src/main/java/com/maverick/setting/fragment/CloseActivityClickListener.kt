/*
 * Closes the host activity of SetBioFragment on click, using the same time guard as the other
 * click listeners.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.kotlin_ext.vibrate

internal class CloseActivityClickListener(
    private val trackClickAction: Boolean,
    private val clickTarget: View,
    private val clickInterval: Long,
    private val shakeEnabled: Boolean,
    private val fragment: SetBioFragment
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClickAction) {
            // trackClickAction and shakeEnabled each trigger vibrate, so with both set one
            // accepted click vibrates twice.
            vibrate()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        val previousClickTime = ClickTimeTracker.getClickInterval(clickTarget, currentClickTime)
        val inInterval = previousClickTime > clickInterval || clickTarget is Checkable
        if (inInterval) {
            saveClickTime(clickTarget, currentClickTime)
            // Perform the click action
            if (shakeEnabled) {
                vibrate()
            }
            // activity is null once the fragment is detached, and then nothing is finished.
            fragment.activity?.finish()
        }
    }
}
