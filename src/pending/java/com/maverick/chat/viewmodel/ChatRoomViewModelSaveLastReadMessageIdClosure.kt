/*
 * Coroutine block that stores the last-read server message id for the view model's room by running
 * the repository's save closure on the IO dispatcher and suspending until it finishes.
 */
package com.maverick.chat.viewmodel

import com.maverick.common.chat.repository.ChatRepositorySaveLastReadMessageIdClosure2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.common.utils.ColorUtils.getChatRepository

class ChatRoomViewModelSaveLastReadMessageIdClosure(
    private val msgIdServer: String?,
    private val viewModel: ChatRoomViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //保存消息已读标记
        val fmIdServerTmp: String = if (msgIdServer.isNullOrBlank()) "" else msgIdServer

        getChatRepository()
        withContext(Dispatchers.IO, ChatRepositorySaveLastReadMessageIdClosure2(viewModel.chatIdInfo.roomId, fmIdServerTmp))
    }
}
