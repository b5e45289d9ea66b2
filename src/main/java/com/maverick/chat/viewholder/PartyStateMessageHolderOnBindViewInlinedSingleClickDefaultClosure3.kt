/*
 * Builds a send-to request for a popup party and opens the peek camera page with it when a click
 * passes the throttle. Each click is logged and may vibrate. An accepted click records its time on
 * clickedView and builds a SendToDataEntity from the message and the holder's popupPartyRoomId and
 * popupPartyGroupId. It then launches the page through PeekUIModule and reports the start to
 * ChatAmp.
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

class PartyStateMessageHolderOnBindViewInlinedSingleClickDefaultClosure3(
    val withVibration: Boolean,
    val clickedView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val message: Chat,
    val holder: PartyStateMessageHolder
) : View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getLastClickTime(clickedView, now)
        // A click is accepted when the tracker's value for clickedView at now exceeds time, or
        // always for Checkable views; a rejected click does nothing beyond the log and the
        // withVibration buzz.
        if (lastClickTime > time || clickedView is Checkable) {
            clickedView.setLastClickTime(now)
            if (withThrottledVibration) {
                vibrate()
            }
            val sendToDataEntity =
                if (message.isPrivateChat()) {
                    // In a private chat the single recipient is the user looked up by
                    // message.roomId, with no group, and the party start time is queried with
                    // false as its third argument.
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
                } else {
                    // In a group chat the single recipient is the group fetched by
                    // popupPartyGroupId, with no user, and the start-time query passes true
                    // instead.
                    SendToDataEntity(
                        fromSource = SendToSource.POPUP_PARTY_UNLOCK,
                        userGroupList = arrayListOf(
                            SendToUserGroupData(
                                null,
                                GroupModule.service.getGroupById(
                                    holder.popupPartyGroupId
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
                }

            // Both branches use the same source, room, group and popup flag, so the page gets the
            // same room context whichever kind of chat was clicked.
            PeekUIModule.service.launchPeekCameraPage(sendToDataEntity)
            ChatAmp.chatStartSnapReport2("popuppartygroup_unlock")
        }
    }
}
