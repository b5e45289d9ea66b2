/*
 * Callback that ignores the Chat it is given and only calls showReportWin on the captured holder.
 */
package com.maverick.chat.viewholder

import com.maverick.base.database.entity.Chat

internal class ChatSnapImageMessageHolderShowChatPopViewClosure1x3(
    val holder: ChatSnapImageMessageHolder,
) : Function1<Chat, Unit> {
    override fun invoke(it: Chat) {
        holder.showReportWin()
    }
}
