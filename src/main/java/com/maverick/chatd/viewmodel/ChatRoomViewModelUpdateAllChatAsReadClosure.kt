/*
 * Coroutine body that asks the view model's repo to mark the chats under the current chatId as all
 * read. It passes an UpdateAllChatAsReadCallback built with the markMsgIdServerRead flag.
 */
package com.maverick.chatd.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class ChatRoomViewModelUpdateAllChatAsReadClosure(
    private val model: ChatRoomViewModel,
    private val markMsgIdServerRead: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.repo.updateChatsAsAllRead(
            chatId = model.chatIdInfo.chatId,
            onRead = UpdateAllChatAsReadCallback(markMsgIdServerRead, model)
        )
    }
}
