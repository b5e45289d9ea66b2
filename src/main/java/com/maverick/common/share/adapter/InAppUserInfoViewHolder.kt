/*
 * Holds an in-app user row in the invite list and, through its companion, swaps its icons and
 * turns a call tap into an InviteUserCallClickedEvent on the adapter's RoomViewModel.userCard. A
 * tap is ignored while an in-app call to that uid is active, or while
 * StringUtils.isCallIntervalPassed rejects the holder's last call time. lastCallTime and
 * callIntervalMs belong to each holder, so each row throttles on its own.
 */
package com.maverick.common.share.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.fadeIn
import com.maverick.base.kotlin_ext.fadeOut
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.resetIconState
import com.maverick.base.modules.CallModule
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R
import app.roomitem.LobbyUserInfo
import app.roomitem.InviteUserCallClickedEvent
import viewholder.BaseInAppUserHolder

open class InAppUserInfoViewHolder
constructor(
    parent: ViewGroup,
    viewType: Int,
    val adapter: InviteInAppUserAdapter
) :
    BaseInAppUserHolder(parent, viewType) {
    private val TAG by lazy {
        this.javaClass.canonicalName
    }
    companion object{
        val defaultFlag = 0

        @JvmStatic
        fun hideIcons(
            holder: InAppUserInfoViewHolder
        ) {
            // Swaps the invite icon out for the head image. Both views must exist under
            // containerView, or the !! throws.
            holder.containerView?.findViewById<View>(R.id.viewRoomInviteIcon)!!.fadeOut()
            holder.containerView?.findViewById<View>(R.id.imageHeadInAppUser)!!.fadeIn()
        }

        @JvmStatic
        fun postCallKitEvent(
            holder: InAppUserInfoViewHolder, userInfo: LobbyUserInfo
        ) {
            holder.containerView?.findViewById<View>(R.id.viewRoomCallKitIcon)!!.resetIconState()

            if (CallModule.service.isMakingInAppCallTo(userInfo.getUid())) {
                return
            }
            if (!StringUtils.isCallIntervalPassed(
                    holder.lastCallTime,
                    holder.callIntervalMs
                )
            ) {
                return
            }
            // Stored before posting, so the next tap is checked against this tap's time.
            holder.lastCallTime = System.currentTimeMillis()
            val liveEvent = holder.adapter.roomViewModel.userCard
            val event = InviteUserCallClickedEvent(
                userInfo = userInfo,
                itemView = holder.itemView
            )
            // setValue is only allowed on the main thread, and elsewhere postValue queues delivery
            // to it.
            if (isMainThread()) {
                liveEvent.value = event
            } else {
                liveEvent.postValue(event)
            }
        }
    }
    var lastCallTime: Long = 0L
    val callIntervalMs = 1200
}
