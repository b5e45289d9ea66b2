/*
 * Handles group creation: it builds the group chat id from the ordinal of ChatType.GROUP_CHAT and
 * the group id, and makes sure a thread row exists for it. That row gets sortTime set to the
 * current time in milliseconds, then ChatThreadManager's thread data is refreshed.
 */
package com.maverick.chatthread.manager

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.util.chat.ChatType
import kotlinx.coroutines.CoroutineScope

/**
 * 创建小队
 */
internal class ChatThreadManagerUpdateChatThread4GroupCreateClosure(
    private val groupId: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chatId = ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, groupId)

        //更新数据库
        val chatThreadInfoDao = ChatThreadManager.ctmDb.chatThreadInfoDao()
        val chatThreadInfo = chatThreadInfoDao.findById(chatId)

        if (chatThreadInfo == null) {
            val uChatThreadInfo = ChatThreadInfo()
            uChatThreadInfo.chatId = chatId
            uChatThreadInfo.chatType = ChatUtil.parseChatId(uChatThreadInfo.chatId).dayNumber
            //注意是sortTime
            uChatThreadInfo.sortTime = System.currentTimeMillis()

            chatThreadInfoDao.insertOrUpdate(uChatThreadInfo)
        } else {
            //注意是sortTime
            chatThreadInfo.sortTime = System.currentTimeMillis()

            // An existing row only has sortTime changed; every other field keeps its stored value.
            chatThreadInfoDao.insertOrUpdate(chatThreadInfo)
        }

        //更新 chatThreadData 数据
        ChatThreadManager.updateChatThreadData()
    }
}
