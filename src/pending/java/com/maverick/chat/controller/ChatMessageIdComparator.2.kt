package com.maverick.chat.controller

import com.maverick.base.database.entity.Chat

class ChatMessageIdComparator : Comparator<Chat> {
    /**
     * compareValues orders a null messageIdServer before any non-null value.
     */
    override fun compare(o1: Chat, o2: Chat): Int {
        return compareValues(o1.messageIdServer, o2.messageIdServer)
    }
}
