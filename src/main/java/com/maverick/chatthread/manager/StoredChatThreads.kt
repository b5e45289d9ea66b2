package com.maverick.chatthread.manager

import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.manager.chat.GroupChatThread
import com.maverick.base.manager.chat.GroupOwner
import com.maverick.base.manager.chat.PrivateChatThread
import com.maverick.base.manager.chat.UserOwner

/**
 * A private chat thread built by [ChatThreadManager] from its stored row and newest message.
 * [sortFloor] is the row's own sort time (group created, last local send), so a thread without a
 * newer message still sorts by it.
 */
internal class StoredPrivateChatThread(chatId: String, user: User) :
    PrivateChatThread(chatId, UserOwner(user)) {

    var sortFloor = 0L

    override val sortTime: Long
        get() = maxOf(super.sortTime, sortFloor)

    fun fill(
        name: String,
        description: String,
        pinned: Boolean,
        lastChat: Chat?,
        lastSendAt: Long,
        unreadCount: Int
    ): StoredPrivateChatThread {
        this.name = name
        this.description = description
        this.pinned = pinned
        this.lastChat = lastChat
        this.lastSendAt = lastSendAt
        this.unreadCount = unreadCount
        return this
    }
}

/**
 * The group counterpart of [StoredPrivateChatThread].
 */
internal class StoredGroupChatThread(chatId: String, group: Group) :
    GroupChatThread(chatId, GroupOwner(group)) {

    var sortFloor = 0L

    override val sortTime: Long
        get() = maxOf(super.sortTime, sortFloor)

    fun fill(
        name: String,
        description: String,
        pinned: Boolean,
        lastChat: Chat?,
        lastSendAt: Long,
        unreadCount: Int
    ): StoredGroupChatThread {
        this.name = name
        this.description = description
        this.pinned = pinned
        this.lastChat = lastChat
        this.lastSendAt = lastSendAt
        this.unreadCount = unreadCount
        return this
    }
}
