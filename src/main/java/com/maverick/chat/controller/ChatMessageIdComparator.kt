package com.maverick.chat.controller

import com.maverick.base.database.entity.Chat

/**
 * Orders chats by messageIdServer; a null messageIdServer comes before any non-null value.
 */
class ChatMessageIdComparator : Comparator<Chat> {
    override fun compare(o1: Chat, o2: Chat): Int {
        return compareValues(o1.messageIdServer, o2.messageIdServer)
    }
}
