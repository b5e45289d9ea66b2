/*
 * Callback that ignores the Chat it receives and deletes the message captured at construction.
 */
package com.maverick.chat.viewholder

import com.maverick.base.database.entity.Chat

internal class ChatPeekMessageHolderShowChatPopViewClosure1x1(
    val holder: ChatPeekMessageHolder,
    val message: Chat,
) : Function1<Chat, Unit> {
    override fun invoke(it: Chat) {
        holder.deleteChatText(message)
    }
}
