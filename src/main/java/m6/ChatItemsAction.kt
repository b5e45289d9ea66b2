package m6

import com.maverick.base.database.entity.Chat

/**
 * What the voice player asks of the chat message list: redraw the row of a message (its playing
 * state changed).
 */
interface ChatItemsAction {
    fun updateMessage(chat: Chat)
}
