/*
 * Coroutine block that reads up to limit chats before beforeId for the view model's current chat
 * id, straight from the local chat DAO, and returns them.
 */
package com.maverick.chat.viewmodel

import com.maverick.base.database.entity.Chat
import kotlinx.coroutines.CoroutineScope

class ChatRoomViewModelGetUserChatsBeforeClosure2(
    private val viewModel: ChatRoomViewModel,
    private val beforeId: String,
    private val limit: Int
) : suspend CoroutineScope.() -> List<Chat> {
    override suspend fun invoke(scope: CoroutineScope): List<Chat> =
        viewModel.chatRepository.localSource.chatDao().userChatsBefore(viewModel.chatIdInfo.chatId, beforeId, limit)
}
