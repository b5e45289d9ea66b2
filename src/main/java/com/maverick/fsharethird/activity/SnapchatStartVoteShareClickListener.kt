/*
 * Closes SnapchatStartVoteShareActivity when its FrameLayout is tapped. It does not close when the
 * tap comes within throttleMillis of the last one and the view is not Checkable.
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

class SnapchatStartVoteShareClickListener(
    val trackEnabled: Boolean,
    val targetView: View, val throttleMillis: Long, val reportEnabled: Boolean,
    val activity: SnapchatStartVoteShareActivity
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

            // markClicked receives the same uptime value that was used for the elapsed check, so
            // both steps use one clock reading.
            targetView.markClicked(currentTime)
            if (reportEnabled) {
                hapticFeedback()
            }


            (targetView as FrameLayout).let {
                // This runs only after the cast succeeds; a targetView that is not a FrameLayout
                // throws ClassCastException first.
                activity.finish()

            }
        }

    }

}
