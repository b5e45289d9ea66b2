/*
 * Runs after a chat send succeeds. For any response code other than 202 it records the server
 * message id on the chat thread, then has the task update its chat with the code. The scope
 * argument is not used.
 */
package com.maverick.mtask.impl

import com.maverick.base.database.entity.Chat
import com.maverick.base.modules.chatthread.ChatThreadAction
import kotlinx.coroutines.CoroutineScope

internal class BaseChatTaskOnSuccessClosure(
    private val responseCode: Int,
    private val chatThreadAction: ChatThreadAction,
    private val chat: Chat,
    private val task: BaseChatTask<*>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (responseCode != 202) {
            // A missing server id is passed as an empty string.
            chatThreadAction.updateChatThreadServerMessageId(chat.chatId, chat.messageIdServer ?: "",
                chat.messageType, true, "", 0, "BaseChatTask")
        }
        task.updateChatAfterSendSuccess(responseCode)
    }
}
