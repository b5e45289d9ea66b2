/*
 * Deletes one message of a chat on the server, then runs onSuccess or onFailed on the main
 * dispatcher depending on whether the result is a Success. Whatever the server answered, it then
 * deletes the message locally through the message DAO and sends a ChatDeletedEvent with the chat
 * and 2 on RxBus. The message id is read from the AtomicReference at each step.
 */
package com.maverick.chat.viewmodel

import api.ApiClient
import com.maverick.base.database.entity.Chat
import com.maverick.base.thirdparty.RxBus
import event.ChatDeletedEvent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ApiResultUtils
import com.maverick.base.component.ApiResult

class ChatRoomViewModelDeleteProfileChatClosure3(
    private val model: ChatRoomViewModel,
    private val chat: Chat,
    private val messageId: AtomicReference<String?>,
    private val onSuccess: () -> Unit,
    private val onFailed: () -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        model.TAG
        // The API call's result is turned into an ApiResult, and only Success counts as success;
        // every other outcome goes to onFailed.
        when (ApiResultUtils.toApiResult(ApiClient.service.deleteMessage(chat.chatId, messageId.get()))) {
            is ApiResult.Success -> {
                // withContext switches to Main only for the callback and then resumes on the
                // caller's dispatcher.
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
                model.TAG
            }
            else -> {
                withContext(Dispatchers.Main) {
                    onFailed()
                }
                model.TAG
            }
        }
        // The local copy is removed whatever the server answered
        model.chatRepository.database.messageDao().deleteMessage(messageId.get()!!)
        RxBus.getDefault().bus.onNext(ChatDeletedEvent(chat, 2))
    }
}
