/*
 * Handles clicks on a FrameLayout in a user row by publishing an invite event for that user to the
 * room view model's userItemState, then hiding the holder's icons. A click is accepted only when
 * more than throttleMillis has passed since the view's last click, or when the view is Checkable.
 */
package com.maverick.common.share.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.logTrace
import com.maverick.base.kotlin_ext.setLastClickTime
import app.roomitem.LobbyUserInfo
import app.roomitem.InviteInAppUserClickedEvent

class InviteClickListener(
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
            // Storing the time first means a second tap within throttleMillis of this one is
            // dropped.
            view.setLastClickTime(now)
            if (traceAfterThrottle) {
                logTrace()
            }
            view as FrameLayout

            val event = InviteInAppUserClickedEvent(userInfo, holder.itemView)
            val events = holder.adapter.roomViewModel.userItemState
            // Sets the value directly on the main thread and posts it from other threads, so
            // publishing works from any thread.
            if (isMainThread()) {
                events.setValue(event)
            } else {
                events.postValue(event)
            }
            InAppUserInfoViewHolder.hideIcons(holder)
        }
    }

}
