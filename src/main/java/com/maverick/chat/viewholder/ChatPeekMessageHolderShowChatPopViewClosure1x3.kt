/*
 * Callback that ignores its Chat argument and only opens the holder's report window.
 */
package com.maverick.chat.viewholder

import com.maverick.base.database.entity.Chat

internal class ChatPeekMessageHolderShowChatPopViewClosure1x3(
    val holder: ChatPeekMessageHolder,
) : Function1<Chat, Unit> {
    override fun invoke(it: Chat) {
        holder.showReportWin()
    }
}
