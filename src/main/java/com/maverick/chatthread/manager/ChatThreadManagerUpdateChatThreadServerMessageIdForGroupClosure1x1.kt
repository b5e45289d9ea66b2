/*
 * Moves a chat thread's recorded server message id forward when a new message arrives, and decides
 * whether the read marker moves with it. Run as a suspend lambda over a scope, it loads the thread
 * row through the shared database. It creates the row if it is missing, or updates it only when
 * the stored id ranks before the new one. It then writes the row back and logs which branch ran.
 */
package com.maverick.chatthread.manager

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.manager.user.UserLogUtil
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadManagerUpdateChatThreadServerMessageIdForGroupClosure1x1(
    private val chatId: String,
    private val serverMessageId: String,
    private val isMySent: Boolean,
    private val isMyInviteOthersInGroup: Boolean,
    private val from: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chatThreadDao = ChatThreadManager.ctmDb.chatThreadInfoDao()
        val oldChatThreadInfo: ChatThreadInfo? = chatThreadDao.findById(chatId)
        if (oldChatThreadInfo == null) {
            val newChatThreadInfo = ChatThreadInfo()
            newChatThreadInfo.chatId = chatId
            newChatThreadInfo.chatType = ChatUtil.parseChatId(chatId).dayNumber
            newChatThreadInfo.serverMessageId = serverMessageId
            if (!isMySent && ChatThreadManager.currentChatId != chatId) {
                // 我邀请别人加入群组时，更新 msgIdServerRead
                if (isMyInviteOthersInGroup) {
                    newChatThreadInfo.msgIdServerRead = serverMessageId
                }
            } else {
                // isMySent 或当前聊天窗口正在此 chatId，更新 msgIdServerRead
                newChatThreadInfo.msgIdServerRead = serverMessageId
            }
            chatThreadDao.insertOrUpdate(newChatThreadInfo)
            UserLogUtil.appendAndLog(
                StringBuilder("updateChatThreadServerMessageIdForGroup()---  updateXXYY  1 from = ")
                    .append(from)
                    .append(" 收到聊天信息时，chatThreadInfo.serverMessageId = "),
                serverMessageId,
                ChatThreadManager.LOG_TAG
            )
        } else if (ChatUtil.isReadBefore(oldChatThreadInfo.serverMessageId, serverMessageId)) {
            // Reached only when ChatUtil.isReadBefore ranks the stored id before the new one. Any
            // id it does not rank as later falls through to the log-only branch, so the thread
            // never takes it.
            oldChatThreadInfo.serverMessageId = serverMessageId
            if (!isMySent && ChatThreadManager.currentChatId != chatId) {
                // 我邀请别人加入群组时，更新 msgIdServerRead
                if (isMyInviteOthersInGroup) {
                    oldChatThreadInfo.msgIdServerRead = serverMessageId
                }
            } else {
                // isMySent 或当前聊天窗口正在此 chatId，更新 msgIdServerRead
                oldChatThreadInfo.msgIdServerRead = serverMessageId
            }
            chatThreadDao.insertOrUpdate(oldChatThreadInfo)
            UserLogUtil.appendAndLog(
                StringBuilder("updateChatThreadServerMessageIdForGroup()---   updateXXYY 2 from = ")
                    .append(from)
                    .append(" 收到聊天信息时，聊天信息的 serverMessageId 正常更新 isSent = ")
                    .append(isMySent)
                    .append(" && serverMessageId = "),
                serverMessageId,
                ChatThreadManager.LOG_TAG
            )
        } else {
            // Nothing is written here, and the row keeps its current ids.
            LogUtil.info(
                ChatThreadManager.LOG_TAG,
                "updateChatThreadServerMessageIdForGroup()---   3  from = $from 收到聊天信息时，聊天信息的 serverMessageId 有奇怪"
            )
        }
    }
}
