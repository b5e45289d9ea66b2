/*
 * Stores a chat message's server id on its thread row and decides whether that message also counts
 * as read. The row is created when missing. An existing row is updated only when
 * ChatGroupQuery.isSameServerMessageId accepts the old and new ids. When it does not, the call
 * just logs and leaves the row as it was. The from argument appears only in the log lines.
 */
package com.maverick.base.manager.chat

import app.chat.format.ChatGroupQuery
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.util.AppContextHolder
import kotlinx.coroutines.CoroutineScope

class ChatThreadManagerUpdateChatThreadServerMessageIdClosure(
    private val chatId: String,
    private val serverMessageId: String,
    private val isMySent: Boolean,
    private val from: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chatThreadDao = AppRoomDatabase.getInstance(AppContextHolder.getContext()).chatThreadInfoDao()
        val info = chatThreadDao.findById(chatId)
        if (info == null) {
            val newInfo = ChatThreadInfo().also {
                it.chatId = chatId
                it.chatType = ChatGroupQuery.getChatGroup(chatId).chatType
                it.serverMessageId = serverMessageId
                if (!isMySent) {
                    if (ChatThreadManager.currentChatId == chatId) {
                        it.msgIdServerRead = serverMessageId
                    }
                } else {
                    it.msgIdServerRead = serverMessageId
                }
            }
            chatThreadDao.insert(newInfo)
            ChatThreadManager.log("updateChatThreadServerMessageId()---   1 from = $from 收到聊天信息时，serverMessageId = $serverMessageId")

        } else {
            // If the check fails, nothing is written: neither serverMessageId nor msgIdServerRead
            // changes.
            if (ChatGroupQuery.isSameServerMessageId(info.serverMessageId, serverMessageId)) {
                info.also {
                    it.serverMessageId = serverMessageId
                    if (!isMySent) {
                        if (ChatThreadManager.currentChatId == chatId) {
                            info.msgIdServerRead = serverMessageId
                        }
                    } else {
                        info.msgIdServerRead = serverMessageId
                    }
                }
                chatThreadDao.insert(info)
                ChatThreadManager.log("updateChatThreadServerMessageId()---   2 from = $from 收到聊天信息时，聊天信息的 serverMessageId 正常更新 isSent = $isMySent && serverMessageId = $serverMessageId")

            } else {
                ChatThreadManager.log("updateChatThreadServerMessageId()---   3  from = $from 收到聊天信息时，聊天信息的 serverMessageId 有奇怪")
            }
        }
    }
}
