/*
 * Coroutine body that refreshes chat threads from the server, choosing between a full fetch and a
 * fetch of changes. An empty start ID asks for all threads. This happens while
 * ChatThreadManager.fetching is set, or when the first stored thread is missing or has no
 * serverMessageId. Otherwise the start is that thread's serverMessageId or the assist maximum
 * server ID, whichever ChatUtil.isLessThan judges smaller.
 */
package com.maverick.chatthread.manager

import android.text.TextUtils
import app.chat.format.ChatUtil
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadManagerRefreshChatThreadInfoClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val threadInfo = ChatThreadManager.getDatabase().chatThreadInfoDao().findFirst()
        if (ChatThreadManager.fetching) {
            ChatThreadManager.getChatThreadOnline("")
            LogUtil.info(
                ChatThreadManager.LOG_TAG,
                "refreshChatThreadInfo()---   get all ChatThread OnLine"
            )
        } else {
            val msgServerId = threadInfo?.serverMessageId
            if (TextUtils.isEmpty(msgServerId)) {
                ChatThreadManager.getChatThreadOnline("")
                LogUtil.info(
                    ChatThreadManager.LOG_TAG,
                    "refreshChatThreadInfo()---   get all ChatThread OnLine"
                )
            } else {
                val serverId = msgServerId!!
                val maxServerId = ChatThreadManager.getAssistMaxMessageServerID()
                val newServiceId = if (TextUtils.isEmpty(maxServerId)) {
                    serverId
                } else {
                    // For example, with stored ID B and an assist maximum A that is less than B,
                    // the fetch starts at A; an empty maximum keeps B.
                    if (ChatUtil.isLessThan(maxServerId, serverId)) {
                        maxServerId
                    } else {
                        serverId
                    }
                }
                ChatThreadManager.getChatThreadOnline(newServiceId)
                LogUtil.info(
                    ChatThreadManager.LOG_TAG,
                    "refreshChatThreadInfo()---   get diff ChatThread OnLine"
                )
            }
        }
    }
}
