package com.maverick.base.manager.chat

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.Chat
import com.maverick.base.util.chat.ChatType

/**
 * The owner argument is not stored; subclasses build it again in getOwner().
 */
abstract class ChatThread(chatId: String, owner: ChatThreadOwner<Any>) {
    var chatId = ""
        set(value) {
            field = value
            // Setting chatId always recomputes chatType and targetId, so they stay in step with
            // it.
            val wrapperChatId = ChatUtil.parseChatId(value)
            chatType = wrapperChatId.dayNumber
            targetId = wrapperChatId.roomId
        }
    var chatType = ChatType.PRIVATE_CHAT.ordinal
    var targetId = ""
    var name = ""
        protected set
    var description = ""
        protected set
    var draftText = ""
        protected set
    var draftTime = 0L
        protected set
    var pinned = false
        protected set
    var lastChat: Chat? = null
        protected set
    var lastSendAt = 0L
        protected set
    var unreadCount = 0
        protected set
    var lastReadTime = 0L
        protected set

    abstract fun getOwner(): ChatThreadOwner<Any>
    abstract fun getSecondaryOwner(): ChatThreadOwner<Any>?

    val lastText: String
        get() = lastChat?.text ?: ""

    // Draft time, then last read time, when later than the last message
    open val sortTime: Long
        get() {
            val t = lastChat?.sendAt ?: 0
            return if (draftTime > t) {
                draftTime
            } else if (lastReadTime > t) {
                lastReadTime
            } else {
                t
            }
        }

    open val hasUnread: Boolean
        get() {
            return unreadCount > 0
        }

    /**
     * Runs after the property initialisers, so the setter overrides the default chatType and
     * targetId.
     */
    init {
        this.chatId = chatId
    }
}
