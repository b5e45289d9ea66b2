/*
 * Suspend action that writes the captured chat back through the view model's chat DAO update.
 */
package com.maverick.chat.viewmodel

import com.maverick.base.database.entity.Chat

class ChatRoomViewModelUpdateChatClosure(
    private val viewModel: ChatRoomViewModel,
    private val chat: Chat
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.chatRepository.chatDatabase.chatDao().updateChat(chat)
    }
}
