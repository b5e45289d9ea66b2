/*
 * Passes the captured item's chat, not the Chat argument it receives, to the holder's
 * handleChatAction.
 */
package com.maverick.room_ui.viewholder

import com.maverick.base.database.entity.Chat
import app.roomitem.ChatMessageItem

internal class GameRoomChatGifMsgViewHolderBindClosure1x2(
    private val holder: GameRoomChatGifMsgViewHolder,
    private val item: ChatMessageItem
) : (Chat) -> Unit {
    override fun invoke(chat: Chat) {
        holder.handleChatAction(item.chat)
    }
}
