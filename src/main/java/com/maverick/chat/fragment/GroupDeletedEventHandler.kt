/*
 * Hides and leaves this chat room when its group is deleted. The event's group id is turned into a
 * group chat id and compared with the room's chat id, and events for other groups are ignored.
 */
package com.maverick.chat.fragment

import app.chat.format.ChatUtil
import com.maverick.base.event.GroupDeletedEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.chat.ChatType

class GroupDeletedEventHandler(
    val fragment: ChatRoomFragment
) : io.reactivex.functions.Consumer<GroupDeletedEvent> {
    override fun accept(it: GroupDeletedEvent) {
        with(fragment) {
            val groupId = it.groupId
            if (ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, groupId) == viewModel.chatIdInfo.chatId) {
                // requireView throws if the fragment has no view at this point.
                requireView().setVisible(false)
                leaveRoom()
            }
        }
    }
}
