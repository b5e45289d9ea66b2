package com.maverick.chatd.manager

import com.maverick.base.database.entity.Chat

/**
 * What the voice player asks of the chat message list: redraw the row of a message (its playing
 * state changed).
 */
interface ChatItemsAction {
    fun updateMessage(chat: Chat)
}
