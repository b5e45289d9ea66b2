/*
 * Coroutine body that requests chat-thread changes online from a starting server message ID. The
 * start is the serverMessageId of the first stored thread, lowered to the assist maximum server ID
 * when that value is non-empty and ChatUtil.isLessThan reports it as smaller. Nothing is fetched
 * when no thread is stored or its serverMessageId is empty.
 */
package com.maverick.chatthread.manager

import android.text.TextUtils
import app.chat.format.ChatUtil
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadManagerReFetchChatThreadClosure1x1 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val threadInfo = ChatThreadManager.getDatabase().chatThreadInfoDao().findFirst()
        val msgServerId = threadInfo?.serverMessageId
        val maxServerId = ChatThreadManager.getAssistMaxMessageServerID()
        if (!TextUtils.isEmpty(msgServerId)) {
            val serverId = msgServerId!!
            val newServiceId = if (TextUtils.isEmpty(maxServerId)) {
                serverId
            } else {
                if (ChatUtil.isLessThan(maxServerId, serverId)) {
                    maxServerId
                } else {
                    serverId
                }
            }
            ChatThreadManager.getChatThreadOnline(newServiceId)
            LogUtil.info(
                ChatThreadManager.LOG_TAG,
                "reFetchChatThread()---   get diff ChatThread OnLine"
            )
        }
    }
}
