/*
 * Applies the common click routine to a view. It logs the tap and gives haptic feedback when
 * trackEnabled is set. For a tap outside the throttle window, it records the new tap time and
 * gives feedback when reportEnabled is set.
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

class ShareClickListener(
    val trackEnabled: Boolean,
    val targetView: View, val throttleMillis: Long, val reportEnabled: Boolean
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
        // Only taps whose elapsed time is above throttleMillis, or any tap on a Checkable view,
        // get their time recorded. The cast then requires a FrameLayout.
        if ((!debouncing || targetView is Checkable)) {

            targetView.markClicked(currentTime)
            if (reportEnabled) {
                hapticFeedback()
            }


            (targetView as FrameLayout).let {

            }
        }

    }

}
