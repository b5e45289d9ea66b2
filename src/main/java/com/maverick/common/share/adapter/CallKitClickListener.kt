/*
 * Handles clicks on a FrameLayout in a user row by turning an accepted click into a call event for
 * that user. Each click is logged first. It is accepted only if more than throttleMillis has
 * passed since the view's last recorded click, or if the view is Checkable. An accepted click
 * stores its time before the event goes out through InAppUserInfoViewHolder.postCallKitEvent.
 */
package com.maverick.common.share.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logTrace
import com.maverick.base.kotlin_ext.setLastClickTime
import app.roomitem.LobbyUserInfo

class CallKitClickListener(
    val traceClicks: Boolean,
    val view: View,
    val throttleMillis: Long,
    val traceAfterThrottle: Boolean,
    val holder: InAppUserInfoViewHolder,
    val userInfo: LobbyUserInfo
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (traceClicks) {
            logTrace()
        }

        val now = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.timeSinceLastClick(view, now)
        if (delta > throttleMillis || view is Checkable) {
            view.setLastClickTime(now)
            if (traceAfterThrottle) {
                logTrace()
            }
            view as FrameLayout

            logTrace()
            InAppUserInfoViewHolder.postCallKitEvent(holder, userInfo)
        }
    }

}
