/*
 * Runs once the chats have been marked read. It records the chat id as the view model's lastChatId
 * and posts CheckNeedPlayPokeAnimEvent.
 */
package com.maverick.chatd.viewmodel

import com.maverick.base.event.CheckNeedPlayPokeAnimEvent
import com.maverick.base.thirdparty.RxBus

internal class UpdateAllChatAsReadCallback(
    private val markMsgIdServerRead: Boolean,
    private val model: ChatRoomViewModel
) : (String) -> Unit {
    override fun invoke(chatId: String) {
        // When markMsgIdServerRead is false, lastChatId is left unchanged and no event is posted.
        if (markMsgIdServerRead) {
            model.lastChatId = chatId
            RxBus.getInstance().post(CheckNeedPlayPokeAnimEvent())
        }
    }
}
