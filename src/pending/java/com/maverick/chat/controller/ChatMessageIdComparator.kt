package com.maverick.chat.controller

import com.maverick.base.database.entity.Chat

/**
 * Orders chats by messageIdServer; any item that is not a Chat makes the cast throw.
 */
class ChatMessageIdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Chat).messageIdServer, (o2 as Chat).messageIdServer)
    }
}
