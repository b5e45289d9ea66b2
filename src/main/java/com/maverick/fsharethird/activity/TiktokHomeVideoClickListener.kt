/*
 * Closes TiktokHomeVideoShareActivity when its FrameLayout is tapped. Every tap is logged and may
 * trigger haptic feedback, but only taps spaced more than throttleMillis apart, or taps on a
 * Checkable view, reach finish.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.markClicked

class TiktokHomeVideoClickListener(
    val trackEnabled: Boolean,
    val targetView: View, val throttleMillis: Long, val reportEnabled: Boolean,
    val activity: TiktokHomeVideoShareActivity
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        if (trackEnabled) {
            hapticFeedback()
        }

        // 联合判断 防连续点击
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.getElapsedSinceLastClick(targetView, currentTime)
        val debouncing = elapsedTime <= throttleMillis
        if ((!debouncing || targetView is Checkable)) {

            // The uptime value read once above feeds both the elapsed check and markClicked, so
            // both use a single clock reading.
            targetView.markClicked(currentTime)
            if (reportEnabled) {
                hapticFeedback()
            }


            (targetView as FrameLayout).let {
                activity.finish()

            }
        }

    }

}
