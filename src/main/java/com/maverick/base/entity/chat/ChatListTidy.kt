/*
 * Holds four mutable collections, empty by default: three lists of Chat rows and a set of message
 * id strings.
 */
package com.maverick.base.entity.chat

import com.maverick.base.database.entity.Chat

data class ChatListTidy(
    val realMessages: MutableList<Chat> = mutableListOf(),
    val deleteMessages: MutableList<Chat> = mutableListOf(),
    val deleteChatThreadMessages: MutableList<Chat> = mutableListOf(),
    val deleteMessageIdSet: MutableSet<String> = mutableSetOf(),
)
