/*
 * Handles clicks on the give-up control of UnlockMovingPfpView. Every click is logged first. The
 * owner's onGiveUpClick then runs only if ClickTimeTracker reports more than minIntervalMs for
 * targetView, or if targetView is Checkable. An accepted click stamps targetView's click time with
 * the same uptime value it was tested against.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClickEvent
import com.maverick.base.kotlin_ext.updateClickTime

class GiveUpClickListener(val logFirst: Boolean, val targetView: View, val minIntervalMs: Long, val logAfter: Boolean, val owner: UnlockMovingPfpView) : View.OnClickListener {
    override fun onClick(view: View) {
        view.let {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (logFirst) {
                logClickEvent()
            }
            val now = SystemClock.uptimeMillis()
            if (ClickTimeTracker.timeSinceLastClick(targetView, now) > minIntervalMs
                || targetView is Checkable            // Checkables bypass the debounce
            ) {
                targetView.updateClickTime(now)
                if (logAfter) {
                    logClickEvent()
                }
                // The callback is read from the owner at click time, so it may be assigned after
                // the listener is attached; when it is null, the click is accepted but does
                // nothing.
                owner.onGiveUpClick?.invoke()
            }
        }
    }
}
