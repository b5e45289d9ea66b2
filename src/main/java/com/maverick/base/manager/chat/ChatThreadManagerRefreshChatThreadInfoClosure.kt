/*
 * Decides between a full and an incremental online fetch of chat threads. The choice rests on the
 * pending-refresh flag and on the serverMessageId of the first thread row in the database.
 */
package com.maverick.base.manager.chat

import android.text.TextUtils
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.util.AppContextHolder
import kotlinx.coroutines.CoroutineScope

class ChatThreadManagerRefreshChatThreadInfoClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 如果是需要重新刷，或者数据库中没有，需要拉在线聊天数据
        val latestChatInDB = AppRoomDatabase.getInstance(AppContextHolder.getContext())
            .chatThreadInfoDao()
            .findFirst()
        // TextUtils.isEmpty is true for null, so a missing row or a blank serverMessageId also
        // forces the full fetch with an empty id.
        if (ChatThreadManager.refreshPending || TextUtils.isEmpty(latestChatInDB?.serverMessageId)) {
            ChatThreadManager.getChatThreadOnline("")
            ChatThreadManager.log("refreshChatThreadInfo()---   get all ChatThread OnLine")
        } else {
            // This branch runs only with a row whose serverMessageId is non-empty, so the !!
            // cannot throw. That id is passed so only newer threads come back.
            ChatThreadManager.getChatThreadOnline(latestChatInDB!!.serverMessageId)
            ChatThreadManager.log("refreshChatThreadInfo()---   get diff ChatThread OnLine")
        }
    }
}
