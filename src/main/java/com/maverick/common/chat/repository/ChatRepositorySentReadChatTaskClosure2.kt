/*
 * Suspend callback that sends a read marker for one chat. It reads the first stored row for the
 * chat id and, if that row has a server message id, sends a ReadChatParam carrying it through the
 * repository.
 */
package com.maverick.common.chat.repository

import android.text.TextUtils
import app.chat.format.ChatUtil
import com.maverick.base.util.LogUtil
import com.maverick.mtask.param.ReadChatParam
import kotlinx.coroutines.CoroutineScope

internal class ChatRepositorySentReadChatTaskClosure2(
    private val chatId: String,
    private val repository: ChatRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The parsed id supplies the day number and room id that the param needs.
        val id = ChatUtil.parseChatId(chatId)
        val chat = repository.db.chatDao().queryPageByOwner(chatId, 1).firstOrNull()
        // A missing row or a null id both become an empty string, so the check below skips
        // sending.
        val messageIdServer = chat?.messageIdServer ?: ""
        LogUtil.info(repository.tag, "sentReadChatTask()---   messageIdServer = $messageIdServer")
        if (!TextUtils.isEmpty(messageIdServer)) {
            ReadChatParam()
                .let { param ->
                    param.setChatId(id.dayNumber, id.roomId)
                    param.text = messageIdServer
                    repository.sendMsgTask(param)
                }
        }
    }
}
