/*
 * Orders Chat objects by messageIdServer in ascending natural order, with nulls placed first.
 */
package com.maverick.chatthread.manager

import com.maverick.base.database.entity.Chat

import java.util.Comparator

class ChatMessageIdComparatorAlt : Comparator<Chat> {
    override fun compare(o1: Chat, o2: Chat): Int =
        compareValues(o1.messageIdServer, o2.messageIdServer)
}
