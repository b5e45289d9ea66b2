/*
 * Orders Chat items ascending by messageIdServer; compareValues places a null value before any
 * non-null one.
 */
package com.maverick.group.manager

import com.maverick.base.database.entity.Chat

class ChatMessageIdComparator : Comparator<Chat> {
    override fun compare(p0: Chat, p1: Chat): Int {
        return compareValues(p0.messageIdServer,p1.messageIdServer)
    }
}
