/*
 * Suspend action that inserts a chat being sent and posts bus events for it, tagged 2 and then 0.
 */
package com.maverick.chat.viewmodel

import com.maverick.base.database.entity.Chat
import com.maverick.base.thirdparty.RxBus
import event.ChatEvent

class ChatRoomViewModelUpdateSendingChatClosure(
    private val viewModel: ChatRoomViewModel,
    private val chat: Chat
) : suspend () -> Unit {
    override suspend fun invoke() {
        val chatRepository = viewModel.chatRepository
        // Subscribers see the chat before the insert starts and again after it finishes.
        RxBus.getInstance().subject.onNext(ChatEvent(chat, 2))
        chatRepository.chatDatabase.chatDao().insertChat(chat)
        RxBus.getInstance().subject.onNext(ChatEvent(chat, 0))
    }
}
