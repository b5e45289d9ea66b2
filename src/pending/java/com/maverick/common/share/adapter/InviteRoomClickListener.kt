/*
 * Routes a click on a user row either to an invite event or to a call event, depending on which of
 * two icons is visible in the holder's container view. An accepted click passes the throttle gate
 * and records its time before the routing.
 */
package com.maverick.common.share.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.logTrace
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.lobby.R
import app.roomitem.LobbyUserInfo
import app.roomitem.InviteInAppUserClickedEvent

class InviteRoomClickListener(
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
        // Example: with throttleMillis 500, a delta of 300 ignores the click, and a delta of 600
        // lets it through.
        val delta = ClickTimeTracker.timeSinceLastClick(view, now)
        // Checkable views are never throttled
        if (delta > throttleMillis || view is Checkable) {
            view.setLastClickTime(now)
            if (traceAfterThrottle) {
                logTrace()
            }
            view as FrameLayout

            // The invite is sent only when its icon shows and the call icon is hidden. If the call
            // icon shows, the call event is sent instead. If neither icon shows, nothing happens.
            // The !! calls throw when containerView or either view is missing.
            if (holder.containerView?.findViewById<View>(R.id.viewRoomInvite)!!.isVisible()
                && !holder.containerView?.findViewById<View>(R.id.viewRoomCallKit)!!.isVisible()
            ) {
                val event = InviteInAppUserClickedEvent(
                    userInfo,
                    holder.itemView
                )
                val events = holder.adapter.roomViewModel.userItemEvents
                if (isMainThread()) {
                    events.setValue(event)
                } else {
                    events.postValue(event)
                }
                holder.hideIcons()
            } else if (holder.containerView?.findViewById<View>(R.id.viewRoomCallKit)!!.isVisible()) {
                holder.postCallKitEvent(userInfo)
            }
        }
    }

}
