/*
 * Handles the popup-party unlock tap on a peek message, after the same log, vibrate and throttle
 * steps. It builds a SendToDataEntity tagged POPUP_PARTY_UNLOCK for the holder's popup-party room
 * and group. It then opens the peek camera page with that data and reports a snap start event. The
 * recipient depends on the chat type: a private chat targets the user found by message.roomId, and
 * any other chat targets the group found by popupPartyGroupId.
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

class ChatNewPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure3(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val message: Chat,
    val holder: ChatNewPeekMessageHolder
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            vibrate()
        }
        // A rejected tap skips the camera launch and the report, but it has already vibrated if
        // withVibration is set.
        val now = SystemClock.uptimeMillis()
        // Ignore clicks that come too soon after the last one; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(singleClickView, now) <= time &&
            singleClickView !is Checkable) {
            return
        }
        singleClickView.setLastClickTime(now)
        if (withThrottledVibration) {
            vibrate()
        }
        // Both branches share the source, roomId, groupId and isPopupPartyRoom values. They differ
        // only in the recipient entry and in the last flag given to getLatestPartyStartTime: false
        // for a private chat, true otherwise.
        val sendData =
            if (message.isPrivateChat())
                // For a private chat, message.roomId is used as the user id for
                // AppUserManager.getUserById with false as its second argument, and the group slot
                // of SendToUserGroupData is null.
                SendToDataEntity(
                    fromSource = SendToSource.POPUP_PARTY_UNLOCK,
                    userGroupList = arrayListOf(
                        SendToUserGroupData(
                            AppUserManager.getUserById(
                                message.roomId,
                                false
                            ),
                            null
                        )
                    ),
                    roomId = holder.popupPartyRoomId,
                    groupId = holder.popupPartyGroupId,
                    isPopupPartyRoom = true,
                    popupPartyStartTime = GroupModule.service.getLatestPartyStartTime(
                        holder.popupPartyRoomId,
                        holder.popupPartyGroupId,
                        false
                    )
                )
            else
                SendToDataEntity(
                    fromSource = SendToSource.POPUP_PARTY_UNLOCK,
                    userGroupList = arrayListOf(
                        SendToUserGroupData(
                            null,
                            GroupModule.service.getGroupById(
                                holder.popupPartyGroupId,
                            )
                        )
                    ),
                    roomId = holder.popupPartyRoomId,
                    groupId = holder.popupPartyGroupId,
                    isPopupPartyRoom = true,
                    popupPartyStartTime = GroupModule.service.getLatestPartyStartTime(
                        holder.popupPartyRoomId,
                        holder.popupPartyGroupId,
                        true
                    )
                )
        // holder.popupPartyRoomId and popupPartyGroupId are read when the tap happens, so the
        // launch uses the holder's current values, not those from when the listener was built.
        PeekUIModule.service.launchPeekCameraPage(sendData)
        // Sent after the launch call on every accepted tap, with the fixed label
        // popuppartygroup_unlock, whichever branch built sendData.
        ChatAmp.chatStartSnapReport2("popuppartygroup_unlock")
    }
}
