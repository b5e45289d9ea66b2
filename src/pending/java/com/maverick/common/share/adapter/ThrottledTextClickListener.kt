/*
 * Turns a click on a TextView in a user row into a follow event carrying the user, the row's item
 * view and itemType, and publishes it to userStatusEvents. The same throttle as the other
 * listeners applies, and the click time is recorded before the event is built.
 */
package com.maverick.common.share.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.logTrace
import com.maverick.base.kotlin_ext.setLastClickTime
import app.roomitem.LobbyUserInfo
import app.roomitem.FollowUserClickedEvent

class ThrottledTextClickListener(
    val traceClicks: Boolean,
    val view: View,
    val throttleMillis: Long,
    val traceAfterThrottle: Boolean,
    val holder: InAppUserInfoViewHolder,
    val userInfo: LobbyUserInfo,
    val itemType: Int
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
            view as TextView
            // itemType is carried through unchanged from the constructor.
            val event = FollowUserClickedEvent(userInfo, holder.itemView, itemType)
            val events = holder.adapter.roomViewModel.userStatusEvents
            // On the main thread the value is set directly; from other threads it is posted.
            if (isMainThread()) {
                events.setValue(event)
            } else {
                events.postValue(event)
            }
        }
    }

}
