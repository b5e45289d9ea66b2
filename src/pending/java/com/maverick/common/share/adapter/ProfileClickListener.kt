/*
 * Turns a click on a TextView in an invite row into a contact-connect event and publishes it to
 * the room view model's contentEvents. It works on an InviteUserItem and an
 * InviteInAppUserViewHolder. A click is accepted when more than throttleMillis has passed since
 * the view's last click, or when the view is Checkable.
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
import app.roomitem.InviteContactConnectClickedEvent
import roomitem.InviteUserItem

class ProfileClickListener(
    val traceClicks: Boolean,
    val view: View,
    val throttleMillis: Long,
    val traceAfterThrottle: Boolean,
    val holder: InviteInAppUserViewHolder,
    val userInfo: InviteUserItem
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (traceClicks) {
            logTrace()
        }

        val now = SystemClock.uptimeMillis()
        // The gate is measured on the stored view, not on the clicked view passed in.
        val delta = ClickTimeTracker.timeSinceLastClick(view, now)
        if (delta > throttleMillis || view is Checkable) {
            view.setLastClickTime(now)
            if (traceAfterThrottle) {
                logTrace()
            }
            view as TextView

            val event = InviteContactConnectClickedEvent(userInfo, holder.itemView)
            val events = holder.adapter.roomViewModel.contentEvents
            if (isMainThread()) {
                events.setValue(event)
            } else {
                events.postValue(event)
            }
        }
    }

}
