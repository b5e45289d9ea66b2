/*
 * Click handler for the hall SIP call icon on a contact row. After the debounce check it resets
 * viewHallSipCallIcon and posts a SipContactUserClickedEvent on the adapter's
 * RoomViewModel.userInfoStateLiveData. Unlike ContactUserInfoViewHolder.postSipCallEvent, it does
 * not first check for an active SIP call.
 */
package com.maverick.common.share.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import app.roomitem.ContactUserInfo
import app.roomitem.SipContactUserClickedEvent
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.resetIconState
import com.maverick.lobby.R

class HallSipCallClickListener(
    val debugLog: Boolean,
    val view: View,
    val debounceMs: Long,
    val trackClick: Boolean,
    val holder: ContactUserInfoViewHolder,
    val userInfo: ContactUserInfo
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (debugLog) {
            logDebugClick()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Passes when more than debounceMs has elapsed since ClickTimeTracker's stored click, and
        // always for Checkable views.
        val isValidClick = ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > debounceMs ||
            view is Checkable
        if (isValidClick.not()) {
            return
        }
        recordClickTime(view, uptimeMillis)
        if (trackClick) {
            logDebugClick()
        }
        (view as FrameLayout)
        // Runs on every accepted click, so with debugLog and trackClick both set, logDebugClick is
        // called three times.
        logDebugClick()
        // Throws NullPointerException if containerView is null or lacks the icon view.
        holder.containerView?.findViewById<View>(R.id.viewHallSipCallIcon)!!.resetIconState()
        val liveEvent = holder.adapter.roomViewModel.userInfoStateLiveData
        val event = SipContactUserClickedEvent(
            userInfo = userInfo,
            view = holder.itemView
        )
        if (isMainThread()) {
            liveEvent.value = event
        } else {
            liveEvent.postValue(event)
        }
    }
}
