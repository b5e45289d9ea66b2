/*
 * Callback that ignores its Chat argument and calls deleteChatText on the message captured at
 * construction.
 */
package com.maverick.chat.viewholder

import com.maverick.base.database.entity.Chat

internal class ChatSnapImageMessageHolderShowChatPopViewClosure1x1(
    val holder: ChatSnapImageMessageHolder,
    val message: Chat,
) : Function1<Chat, Unit> {
    override fun invoke(it: Chat) {
        holder.deleteChatText(message)
    }
}
