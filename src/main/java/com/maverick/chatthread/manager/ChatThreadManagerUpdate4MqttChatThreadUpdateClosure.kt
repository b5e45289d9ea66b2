/*
 * Applies a server-sent chat thread update to the local thread table: the row for the chat id is
 * loaded or created, given the latest tag fields and the party time, and saved. A positive party
 * time is then passed on to ChatThreadManager.updateLatestPartyStartTimeByChatId2.
 * ChatThreadManager.updateChatThreadData runs last, so the in-memory thread data is rebuilt after
 * the row is saved.
 */
package com.maverick.chatthread.manager

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope

/**
 * 更新本地聊天线程数据
 */
internal class ChatThreadManagerUpdate4MqttChatThreadUpdateClosure(
    private val chatThread: LobbyProto.ChatThreadPB,
    private val latestPartyTimeInPb: Long
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        //更新数据库
        val chatThreadInfoDao = ChatThreadManager.ctmDb.chatThreadInfoDao()
        val chatThreadInfo = chatThreadInfoDao.findById(chatThread.chatId)
        // When there is no row yet, the new one also gets the chatId and a chatType taken from the
        // dayNumber of the parsed chat id.
        if (chatThreadInfo == null) {
            val uChatThreadInfo = ChatThreadInfo()
            uChatThreadInfo.chatId = chatThread.chatId
            uChatThreadInfo.chatType = ChatUtil.parseChatId(uChatThreadInfo.chatId).dayNumber
            uChatThreadInfo.latestTag = chatThread.latestTag.tag
            uChatThreadInfo.latestTagMessageId = chatThread.latestTag.serverMessageId
            uChatThreadInfo.latestTagType = chatThread.latestTag.tagType
            uChatThreadInfo.latestPartyTime = latestPartyTimeInPb
            chatThreadInfoDao.insertOrUpdate(uChatThreadInfo)
        } else {
            chatThreadInfo.latestTag = chatThread.latestTag.tag
            chatThreadInfo.latestTagMessageId = chatThread.latestTag.serverMessageId
            chatThreadInfo.latestTagType = chatThread.latestTag.tagType
            // latestPartyTime is stored even when it is zero or negative; only the forwarding call
            // below is skipped for such values.
            chatThreadInfo.latestPartyTime = latestPartyTimeInPb
            chatThreadInfoDao.insertOrUpdate(chatThreadInfo)
        }

        if (latestPartyTimeInPb > 0) {
            ChatThreadManager.updateLatestPartyStartTimeByChatId2(chatThread.chatId, latestPartyTimeInPb)
        }

        //更新 chatThreadData 数据
        ChatThreadManager.updateChatThreadData()
    }
}
