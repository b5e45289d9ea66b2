package com.maverick.room_ui.viewholder

import com.maverick.base.database.entity.Chat
import app.roomitem.ChatMessageItem

/**
 * Retries sending the bound chat through the holder.
 */
internal class GameRoomChatVideoMsgViewHolderBindClosure3x2(
    private val holder: GameRoomChatVideoMsgViewHolder,
    private val data: ChatMessageItem
) : (Chat) -> Unit {
    override fun invoke(chat: Chat) {
        // Retries data.chat, the bound chat, and ignores the chat argument passed in.
        holder.retrySend(data.chat)
    }
}
