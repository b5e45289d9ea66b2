/*
 * Click listener that only logs the click, vibrates when asked, and records the click time. A tap
 * counts when more than time ms have passed since the last recorded one, or when the view is
 * Checkable. Only a counted tap stores its time and runs the second vibration.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class ChatVideoMessageHolderOnBindViewInlinedSingleClickDefaultClosure4(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean
) : android.view.View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) { vibrate() }
        val clickTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(singleClickView, clickTime) > time || singleClickView is Checkable) {
            singleClickView.setLastClickTime(clickTime)
            if (withThrottledVibration) { vibrate() }
        }
    }
}
