/*
 * Logs every click, then hides the controller only if more than intervalMillis has passed since
 * the target's last accepted click or the target is Checkable. On an accepted click, the same
 * uptime value is stored on the target through setLastClickTime. Optional tracking can run before
 * the check, after it, or both.
 */
package com.maverick.chat.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable

import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.trackClick

class DebouncedClickListener(
    private val logFirst: Boolean = false,
    private val target: View,
    private val intervalMillis: Long = 500,
    private val logAfter: Boolean = false,
    private val controller: MentionSearchController
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logClick(v, v.toString(), "APP_CLICK_TAG")
        if (logFirst) {
            trackClick()
        }
        val currentTime = SystemClock.uptimeMillis()
        // With the default 500 ms, a click 300 ms after an accepted one is ignored, while one 600
        // ms after passes.
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentTime) > intervalMillis || target is Checkable) {
            target.setLastClickTime(currentTime)
            if (logAfter) {
                trackClick()
            }
            controller.setVisible(false)
        }
    }
}
