/*
 * Throttled click handler that opens the peek camera aimed at the current chat's partner. After
 * hiding the keyboard it builds a one-entry recipient list, either the group or the user looked up
 * by the chat's roomId. It wraps that in a SendToDataEntity with source CHAT_WIN_PEEK and a
 * right-to-left entry animation, launches the camera page and then reports the start with a source
 * label.
 */
package com.maverick.chat.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.peek_ui.EnterPeekCameraAmin
import com.maverick.base.thirdparty.amplitude.ChatAmp

class PeekCameraClickListener(
    val logClicks: Boolean,
    val view: View,
    val throttleIntervalMs: Long,
    val logPeekClicks: Boolean,
    val controller: ChatRoomBottomController) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            clickFeedback()
        }

        val currentTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.trackClick(view, currentTime)
        if (lastClickTime > throttleIntervalMs || view is Checkable) {
            view.setClickTime(currentTime)
            if (logPeekClicks) {
                clickFeedback()
            }
            controller.hideKeyboard()
            // Always holds exactly one recipient: a group entry built with null as its first
            // argument for group chats, a user entry otherwise.
            val list = ArrayList<SendToUserGroupData>()
            // Analytics label picked in the same branch as the recipient: "groupchaticon" for
            // group chats, "dmsnapicon" for direct chats, sent to ChatAmp.chatStartSnapReport2
            // after launch.
            val source: String
            if (controller.viewModel.isGroupChat()) {
                list.add(SendToUserGroupData(null, GroupModule.service.getGroupById(controller.viewModel.chatIdInfo.roomId)))
                source = "groupchaticon"
            } else {
                list.add(SendToUserGroupData(AppUserManager.getUserById(controller.viewModel.chatIdInfo.roomId, false)))
                source = "dmsnapicon"
            }
            val entity = SendToDataEntity(
                SendToSource.CHAT_WIN_PEEK,
                list,
                enterCameraAmin = EnterPeekCameraAmin.SHOW_ANIM_FROM_RIGHT_TO_LEFT)
            PeekUIModule.service.launchPeekCameraPage(entity)
            ChatAmp.chatStartSnapReport2(source)
        }
    }
}
