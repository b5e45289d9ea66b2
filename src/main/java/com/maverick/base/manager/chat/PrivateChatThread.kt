/*
 * Chat thread for a one-to-one chat. Each getOwner call parses the chat id and looks the user up
 * by room id through AppUserManager, passing false, instead of returning the constructor's owner.
 * There is no secondary owner.
 */
package com.maverick.base.manager.chat

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager

open class PrivateChatThread(chatId: String, owner: ChatThreadOwner<User>) : ChatThread(chatId, owner) {
    override fun getOwner(): ChatThreadOwner<User> {
        val wrapperChatId = ChatUtil.parseChatId(chatId)
        return UserOwner(AppUserManager.getUserById(wrapperChatId.roomId, false))
    }

    override fun getSecondaryOwner(): ChatThreadOwner<User>? {
        return null
    }
}
