/*
 * Click handler for a contact row in a room. After the debounce check, a shown viewRoomSipCall
 * icon turns the tap into a SIP call request through ContactUserInfoViewHolder.postSipCallEvent.
 * Otherwise the user is cached by phone number in InviteManager.userPbCache, and an
 * InviteContactUserClickedEvent is posted on userItemLiveData.
 */
package com.maverick.common.share.adapter

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import app.roomitem.ContactUserInfo
import app.roomitem.InviteContactUserClickedEvent
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isIconShown
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.logDebugClick
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.lobby.R

class RoomSipCallClickListener(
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
        // Accepted when the elapsed time exceeds debounceMs; for example 800 elapsed with
        // debounceMs 500 passes, and Checkable views skip the check.
        val isValidClick = ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > debounceMs ||
            view is Checkable
        if (isValidClick.not()) {
            return
        }
        recordClickTime(view, uptimeMillis)
        if (trackClick) {
            logDebugClick()
        }
        // The return keeps a SIP tap from also caching the user or posting an invite event. A null
        // containerView or missing view throws.
        if (holder.containerView?.findViewById<View>(R.id.viewRoomSipCall)!!.isIconShown()) {
            ContactUserInfoViewHolder.postSipCallEvent(holder, userInfo)
            return
        }
        // Unlike ContactUserInfoClickListener, caching here applies to every viewType.
        if (!TextUtils.isEmpty(userInfo.user.phoneNumber)) {
            InviteManager.userPbCache.put(userInfo.user.phoneNumber, userInfo.user)
        }
        val liveEvent = holder.adapter.roomViewModel.userItemLiveData
        val event = InviteContactUserClickedEvent(
            userItem = userInfo,
            view = holder.itemView
        )
        if (isMainThread()) {
            liveEvent.value = event
        } else {
            liveEvent.postValue(event)
        }
    }
}
