/*
 * Orders items by Chat.messageIdServer; each element must be a Chat or the cast throws.
 */
package com.maverick.chat.delegate

import com.maverick.base.database.entity.Chat

class MessageIdComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int =
        compareValues((first as Chat).messageIdServer, (second as Chat).messageIdServer)
}
