/*
 * Turns the messages carried by a chat thread payload into Chat rows and hands them to
 * ChatThreadManager to save.
 */
package com.maverick.base.manager.chat

import android.text.TextUtils
import com.maverick.base.database.entity.Chat
import com.maverick.base.proto.LobbyProto
import app.mapper.ChatMapper
import kotlinx.coroutines.CoroutineScope

/**
 * 将聊天记录更新到数据库
 */
class ChatThreadManagerUpdateProfileChatInDbClosure1x1(
    private val chatThreadPB: LobbyProto.ChatThreadPB
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing is saved if the message list is absent or empty, or if chatId is empty.
        if (chatThreadPB.chatMessages != null && chatThreadPB.chatMessages?.messagesList != null) {
            val msgList = chatThreadPB.chatMessages!!.messagesList
            if (msgList.isNotEmpty()) {
                val chatId = chatThreadPB.chatId
                if (!TextUtils.isEmpty(chatId)) {
                    val chats: List<Chat> = msgList.map {
                        ChatMapper.fromMqttResponse(it)
                    }.sortedBy { it.messageIdServer }
                    ChatThreadManager.saveSortedMessages(chatId, chats)
                }
            }
        }
    }
}
