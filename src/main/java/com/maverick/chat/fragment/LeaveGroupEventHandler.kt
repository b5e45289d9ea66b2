/*
 * Reacts to the user leaving the group this chat room shows, and ignores events for other group
 * chat ids.
 */
package com.maverick.chat.fragment

import app.chat.format.ChatUtil
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.event.LeaveGroupEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.chat.ChatType
import com.maverick.chat.ext.closeChatRoom

class LeaveGroupEventHandler(
    val fragment: ChatRoomFragment
) : io.reactivex.functions.Consumer<LeaveGroupEvent> {
    override fun accept(it: LeaveGroupEvent) {
        with(fragment) {
            val groupId = it.groupId
            if (ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, groupId) == viewModel.chatIdInfo.chatId
            ) {
                // A kick while the app is in the background closes the room outright. A voluntary
                // leave, or a kick in the foreground, hides the view and calls leaveRoom, and
                // requireView throws if the view no longer exists.
                if (it.kicked && AppForegroundTracker.isInBackground) {
                    closeChatRoom(false)
                } else {
                    requireView().setVisible(false)
                    leaveRoom()
                }
            }
        }
    }
}
