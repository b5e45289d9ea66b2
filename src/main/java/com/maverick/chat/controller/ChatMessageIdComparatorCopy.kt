/*
 * Orders chats ascending by server message id via compareValues, so null ids sort first.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.Chat

class ChatMessageIdComparatorCopy : Comparator<Chat> {
    override fun compare(o1: Chat, o2: Chat): Int {
        return compareValues(o1.messageIdServer, o2.messageIdServer)
    }
}
