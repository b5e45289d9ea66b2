/*
 * Chat thread for a group. Each getOwner call parses the chat id and fetches the group by its room
 * id from GroupModule, rather than returning the constructor's owner. There is no secondary owner.
 */
package com.maverick.base.manager.chat

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.Group
import com.maverick.base.modules.GroupModule

open class GroupChatThread(chatId: String, owner: ChatThreadOwner<Group>) : ChatThread(chatId, owner) {

    override fun getOwner(): ChatThreadOwner<Group> {
        val wrapperChatId = ChatUtil.parseChatId(chatId)
        return GroupOwner(GroupModule.service.getGroupById(wrapperChatId.roomId))
    }

    override fun getSecondaryOwner(): ChatThreadOwner<Group>? {
        return null
    }
}
