/*
 * Does the same work as BaseChatTaskOnSuccessClosure, but as a suspend function that takes no
 * scope. Codes other than 202 update the chat thread's server message id before the task handles
 * the code.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.entity.Chat
import com.maverick.base.modules.chatthread.ChatThreadAction

internal class BaseChatTaskOnSuccessClosure2(
    private val responseCode: Int,
    private val chatThreadAction: ChatThreadAction,
    private val chat: Chat,
    private val task: BaseChatTask<*>
) : suspend () -> Unit {

    override suspend fun invoke() {
        if (responseCode != 202) {
            chatThreadAction.updateChatThreadServerMessageId(chat.chatId, chat.messageIdServer ?: "",
                chat.messageType, true, "", 0, "BaseChatTask")
        }
        // This runs for every response code, 202 included.
        task.updateChatAfterSendSuccess(responseCode)
    }
}
