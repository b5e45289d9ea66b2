/*
 * Closes this chat room with closeChatRoom(false) when a join event names the group behind the
 * room's chat id, and ignores joins of other groups.
 */
package com.maverick.chat.fragment

import app.chat.format.ChatUtil
import com.maverick.base.event.JoinGroupEvent
import com.maverick.base.util.chat.ChatType
import com.maverick.chat.ext.closeChatRoom

class JoinGroupEventHandler(
    val fragment: ChatRoomFragment
) : io.reactivex.functions.Consumer<JoinGroupEvent> {
    override fun accept(it: JoinGroupEvent) {
        with(fragment) {
            val group = it.group
            val groupId = group.groupId
            // The id is rebuilt with the group chat type, so it can only match when the room shows
            // a group chat.
            if (ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, groupId) == viewModel.chatIdInfo.chatId
            ) {
                closeChatRoom(false)
            }
        }
    }
}
