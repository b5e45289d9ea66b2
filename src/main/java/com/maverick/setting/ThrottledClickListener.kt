/*
 * Click listener that ignores clicks arriving within throttleMillis of the last accepted click on
 * target, unless target is Checkable. An accepted click records its time and opens the bind-phone
 * screen through LoginModule, with optional debug logging before the check and after acceptance.
 */
package com.maverick.setting

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDebug
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.modules.LoginModule

class ThrottledClickListener(
    val logBefore: Boolean,
    val target: View,
    val throttleMillis: Long,
    val logAfter: Boolean
): View.OnClickListener {
    override fun onClick(v: View?) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
           logDebug()
        }

        // Uptime is unaffected by changes to the wall clock, so setting the clock cannot shorten
        // or stretch the window.
        val currentClickTime = SystemClock.uptimeMillis()
        // Clicks inside the throttle window are ignored, except on checkable views
        val isClickable = ClickTimeTracker.elapsedSinceLastClick(target, currentClickTime) > throttleMillis ||
                target is Checkable
        if (isClickable) {

            updateClickTime(target, currentClickTime)

            if (logAfter) {
                logDebug()
            }

            val cardView = target as CardView
            LoginModule.service.launchBindPhoneFragment()
        }
    }
}
