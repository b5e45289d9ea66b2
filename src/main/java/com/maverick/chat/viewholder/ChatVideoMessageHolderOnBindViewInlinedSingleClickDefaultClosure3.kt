/*
 * Click listener on a video message that opens the peek camera page to send a popup-party unlock,
 * after the shared tap throttle. It builds one SendToDataEntity with a single target. For a
 * private chat the target is the chat's other user; for any other chat it is the group named by
 * the holder's popupPartyGroupId. It then launches the camera page with that entity and sends an
 * analytics event.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.thirdparty.amplitude.ChatAmp

class ChatVideoMessageHolderOnBindViewInlinedSingleClickDefaultClosure3(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val message: Chat,
    val holder: ChatVideoMessageHolder,
) : android.view.View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) { vibrate() }
        val clickTime = SystemClock.uptimeMillis()
        // A non-Checkable view tapped again within time ms of its last accepted click is ignored,
        // and its stored click time is not updated.
        if (ClickTimeTracker.elapsedSinceLastClick(singleClickView, clickTime) <= time && singleClickView !is Checkable) {
            null
        } else {
            singleClickView.setLastClickTime(clickTime)
            if (withThrottledVibration) { vibrate() }
            // Both branches take roomId and groupId from the holder and differ only in the target
            // and in the isGrouping flag passed to getLatestPartyStartTime. A private chat looks
            // the user up by message.roomId, while a group chat ignores message.roomId and uses
            // popupPartyGroupId.
            val data = if (message.isPrivateChat()) {
                SendToDataEntity(
                    fromSource =  SendToSource.POPUP_PARTY_UNLOCK,
                    userGroupList = arrayListOf(
                        SendToUserGroupData(
                            user = AppUserManager.getUserById(message.roomId, false),
                            group = null
                        )
                    ),
                    roomId = holder.popupPartyRoomId,
                    groupId = holder.popupPartyGroupId,
                    isPopupPartyRoom = true,
                    popupPartyStartTime = GroupModule.service.getLatestPartyStartTime(
                        fromUser = holder.popupPartyRoomId,
                        toUser = holder.popupPartyGroupId,
                        isGrouping = false
                    )
                )
            } else {
                SendToDataEntity(
                    fromSource =  SendToSource.POPUP_PARTY_UNLOCK,
                    userGroupList = arrayListOf(
                        SendToUserGroupData(
                            group = GroupModule.service.getGroupById(holder.popupPartyGroupId),
                            user = null
                        )
                    ),
                    roomId = holder.popupPartyRoomId,
                    groupId = holder.popupPartyGroupId,
                    isPopupPartyRoom = true,
                    popupPartyStartTime = GroupModule.service.getLatestPartyStartTime(
                        fromUser = holder.popupPartyRoomId,
                        toUser = holder.popupPartyGroupId,
                        isGrouping = true
                    )
                )
            }
            // The report runs after the launch call for both chat types, always with the same
            // event name.
            PeekUIModule.service.launchPeekCameraPage(
                data
            )
            ChatAmp.chatStartSnapReport2("popuppartygroup_unlock")
        }
    }
}
