/*
 * Marks a received snap as read, telling the server first for one-to-one chats. It returns early
 * when there is no API token or no server message id. For non-group chats it calls openSnap and
 * keeps the read-in-server state false if that call fails. When the server step succeeded or was
 * skipped, it flags the stored row with the same server id, then marks the passed chat read and
 * posts an AtMessageEvent on RxBus.
 */
package com.maverick.chatthread.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.Chat
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import app.event.AtMessageEvent
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadManagerUpdateSnapIsReadStatusClosure(
    private val chat: Chat
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!LoginUtil.hasApiToken()) {
            LogUtil.info(ChatThreadManager.LOG_TAG, "updateSnapIsReadStatus()---   do nothing 222")
            return
        }
        val conversationIsGroup = chat.isGroupChat()

        val localChatId = chat.chatId
        // A null server id becomes empty, so the blank check below returns for both cases.
        val newMessageIdServer = chat.messageIdServer ?: ""

        if (newMessageIdServer.isBlank()) {
            LogUtil.info(ChatThreadManager.LOG_TAG, "updateSnapIsReadStatus()---   do nothing 111")
            return
        }
        // Group chats skip the request, so this stays true and they count as read in server.
        var readInServer = true
        if (!conversationIsGroup) {
            // 发 http 请求
            val result =
                processApiResponse(ApiServices.api.openSnap(localChatId, newMessageIdServer))

            // Both outcomes are logged. A failed request leaves the row unmarked as read on the
            // server, but the event is still posted.
            when (result) {
                is ApiResult.Success -> {
                    LogUtil.info(ChatThreadManager.LOG_TAG, "updateSnapIsReadStatus()---   http success")
                }

                is ApiResult.Failure -> {
                    LogUtil.info(ChatThreadManager.LOG_TAG, "updateSnapIsReadStatus()---   http failure")
                    readInServer = false
                }
            }
        }

        val chatDao = ChatThreadManager.ctmDb.chatDao()
        if (readInServer) {
            chatDao.findChat(newMessageIdServer)?.let {
                it.isReadInServer = true
                chatDao.update(it)
            }
        }

        // The passed object is changed in place even when no stored row matched, so event
        // listeners see the new flags.
        chat.isRead = true
        chat.isReadInServer = readInServer
        RxBus.getInstance().subject.onNext(AtMessageEvent(chat, 1, false))
        LogUtil.info(ChatThreadManager.LOG_TAG, "updateSnapIsReadStatus()---   update")
    }
}
