package com.maverick.base.manager.chat

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.Group
import com.maverick.base.modules.GroupModule

open class GroupChatThread(chatId: String, owner: ChatOwner2<Group>) : ChatThread(chatId, owner) {

    /**
     * Builds a new GroupOwner on each call from the group looked up by the id parsed from chatId.
     */
    override fun getOwner(): ChatOwner2<Group> {
        val wrapperChatId = ChatUtil.parseChatId(chatId)
        return GroupOwner(GroupModule.service.getGroupById(wrapperChatId.roomId))
    }

    override fun getSecondaryOwner(): ChatOwner2<Group>? {
        return null
    }
}
