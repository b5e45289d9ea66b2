/*
 * Runs the owning view's cancelAction when target is clicked, accepting a click only if more than
 * intervalMillis have passed on SystemClock.uptimeMillis since the last accepted one, or if target
 * is Checkable. Each click is logged first, and the two flags add feedback before the check or
 * after it passes.
 */
package com.maverick.login.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class ThrottledClickListener(
    private val logBeforeClick: Boolean,
    private val target: View,
    private val intervalMillis: Long,
    private val logAfterClick: Boolean,
    private val owner: LoginSearchContactsView
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) performClickFeedback()
        val currentClickTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentClickTime) > intervalMillis || target is Checkable) {
            // Only accepted clicks store a new time, so rejected taps do not extend the wait.
            target.setLastClickTime(currentClickTime)
            if (logAfterClick) performClickFeedback()
            owner.cancelAction()
        }
    }
}
