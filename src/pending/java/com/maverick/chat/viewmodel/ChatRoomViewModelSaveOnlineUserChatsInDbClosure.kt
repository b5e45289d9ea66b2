/*
 * Suspend block that inserts the given chats through the view model's chat repository.
 */
package com.maverick.chat.viewmodel

import com.maverick.base.database.entity.Chat

class ChatRoomViewModelSaveOnlineUserChatsInDbClosure(
    private val viewModel: ChatRoomViewModel,
    private val chatList: List<Chat>
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.chatRepository.insert(chatList)
    }
}
