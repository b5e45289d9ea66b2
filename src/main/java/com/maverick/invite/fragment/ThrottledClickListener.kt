/*
 * Throttles clicks on a view. A click is accepted when more than intervalMillis have passed since
 * the target's last accepted click, or when the target is Checkable. Each accepted click has its
 * time recorded, and logClick adds a vibration. trackEnabled vibrates on every click.
 */
package com.maverick.invite.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate

class ThrottledClickListener(
    private val trackEnabled: Boolean,
    private val target: View,
    private val intervalMillis: Long,
    private val logClick: Boolean
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (trackEnabled) {
            vibrate()
        }
        val currentTimeMillis = SystemClock.uptimeMillis()
        // Example: with intervalMillis 500, a reported 300 ms gap is ignored and a 600 ms gap is
        // accepted.
        if (ClickTimeTracker.timeSinceLastClick(target, currentTimeMillis) > intervalMillis
            || target is Checkable
        ) {
            target.setViewTime(currentTimeMillis)
            if (logClick) {
                vibrate()
            }
            // the click itself does nothing beyond the throttle bookkeeping
            target as RelativeLayout
        }
    }
}
