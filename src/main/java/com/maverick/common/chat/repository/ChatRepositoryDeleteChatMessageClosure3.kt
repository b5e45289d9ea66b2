/*
 * Deletes one message of a chat on the server, then brings local storage in line and notifies
 * listeners. It is a suspend function object: invoking it calls the delete API with the chat's id
 * and the id held in messageId. On a non-success result it runs onFailed on the main thread and
 * stops. On success it may advance the thread's last send time and clears the message locally. It
 * then runs onSuccess and posts an AtMessageEvent on the main thread.
 */
package com.maverick.common.chat.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.kotlin_ext.runSafely
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import app.event.AtMessageEvent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChatRepositoryDeleteChatMessageClosure3(
    private val repository: ChatRepository,
    private val chat: Chat,
    private val messageId: AtomicReference<String?>,
    private val onSuccess: () -> Unit,
    private val onFailed: () -> Unit
) : suspend () -> Unit {
    override suspend fun invoke() {
        LogUtil.info(repository.tag, "deleteChatMessage()---  action")
        // messageId must already hold a value when this runs, or the !! throws before any request
        // is made.
        val apiResult = processApiResponse(
            ApiServices.api.deleteChatMessage(chat.chatId, messageId.get()!!)
        )
        if (apiResult !is ApiResult.Success) {
            withContext(Dispatchers.Main) {
                onFailed()
            }
            LogUtil.info(repository.tag, "deleteChatMessage()---  onFailed")
            return
        }
        runSafely({
            val threadInfoDao = AppRoomDatabase.getInstance(AppContext.context).chatThreadInfoDao()
            val localDbChat = threadInfoDao.findById(chat.chatId)
            if (localDbChat != null) {
                // The stored time only moves forward: with 100 stored and a sendAt of 150 it
                // becomes 150, but with 200 stored it is left as is.
                if (localDbChat.lastChatSendAt < chat.sendAt) {
                    localDbChat.lastChatSendAt = chat.sendAt
                    threadInfoDao.insertOrUpdate(localDbChat)
                }
            }
            repository.db.chatDao().clearMessages(messageId.get()!!)
        })

        withContext(Dispatchers.Main) {
            onSuccess()
            // The text is replaced with the server message id before the event is posted, so
            // listeners see the changed chat.
            chat.text = chat.messageIdServer
            RxBus.getInstance().post(AtMessageEvent(chat, 3))
        }
        LogUtil.info(repository.tag, "deleteChatMessage()---  onSuccess")
    }
}
