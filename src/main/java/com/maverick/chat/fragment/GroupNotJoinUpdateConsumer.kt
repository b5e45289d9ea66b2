/*
 * Forwards a GroupMeNotJoinUpdateEvent to the view model's observeGroup only when the event's
 * group is the chat this room shows.
 */
package com.maverick.chat.fragment

import app.chat.format.ChatUtil
import com.maverick.base.event.group.GroupMeNotJoinUpdateEvent
import com.maverick.base.util.chat.ChatType
import io.reactivex.functions.Consumer

class GroupNotJoinUpdateConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as GroupMeNotJoinUpdateEvent
                // Builds the group-chat id from the group id so it can be compared with the room's
                // chatId.
                val chatId = ChatUtil.buildChatId(ChatType.GROUP_CHAT.value, t.group.groupId)
                if (chatId == viewModel.chatIdInfo.chatId) {
                    viewModel.observeGroup(fragment, t.group)
                }
            }
    }
}
