/*
 * Holds a contact row in the invite list and, through its companion, turns a SIP call tap into a
 * SipContactUserClickedEvent on the adapter's RoomViewModel.userInfoState. The icon is reset
 * first. Nothing is posted while a SIP call to the contact's phone number is already in progress,
 * and there is no time throttle here.
 */
package com.maverick.common.share.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.base.modules.CallModule
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.resetIconState
import com.maverick.lobby.R
import app.roomitem.ContactUserInfo
import app.roomitem.SipContactUserClickedEvent
import viewholder.BaseContactUserHolder

open class ContactUserInfoViewHolder constructor(
    parent: ViewGroup,
    viewType: Int,
    val adapter: InviteInAppUserAdapter
) :
    BaseContactUserHolder(parent, viewType) {
    private val TAG by lazy {
        this.javaClass.canonicalName
    }

    companion object {

        @JvmStatic
        fun postSipCallEvent(
            holder: ContactUserInfoViewHolder, userInfo: ContactUserInfo
        ) {
            // Throws NullPointerException if containerView is null or lacks viewRoomSipCallIcon.
            // The reset happens even when the call check below returns early.
            holder.containerView?.findViewById<View>(R.id.viewRoomSipCallIcon)!!.resetIconState()
            if (CallModule.service.isMakingSipCallTo(userInfo.user.phoneNumber)) {
                return
            }
            val liveEvent = holder.adapter.roomViewModel.userInfoState
            val event = SipContactUserClickedEvent(
                userInfo = userInfo,
                itemView = holder.itemView
            )
            if (isMainThread()) {
                liveEvent.value = event
            } else {
                liveEvent.postValue(event)
            }
        }
    }
}
