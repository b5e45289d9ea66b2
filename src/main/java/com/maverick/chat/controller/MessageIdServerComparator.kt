/*
 * Compares two chats by messageIdServer in ascending order, with null ids sorting first.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.Chat

/**
 * 升序
 */
class MessageIdServerComparator : Comparator<Chat> {

    override fun compare(chat1: Chat, chat2: Chat): Int {
        return compareValues(chat1.messageIdServer, chat2.messageIdServer)
    }
}
