package com.maverick.chatthread.manager

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.database.entity.Group
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

/**
 * 被邀请加入群组 (我加入一个群组)
 */
internal class ChatThreadManagerUpdateChatThreadInfoForMeJoinTheGroupClosure1x1(
    private val chatId: String,
    private val serverMessageId: String,
    private val group: Group
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        //更新数据库
        val chatThreadInfoDao = ChatThreadManager.ctmDb.chatThreadInfoDao()
        val chatThreadInfo = chatThreadInfoDao.findById(chatId)

        if (chatThreadInfo == null) {
            val uChatThreadInfo = ChatThreadInfo()
            uChatThreadInfo.chatId = chatId
            // chatType comes from the dayNumber of the parsed chat id, as in the other closures.
            uChatThreadInfo.chatType = ChatUtil.parseChatId(chatId).dayNumber
            //更新该 chatId 所对应的服务最新消息序列Id
            uChatThreadInfo.serverMessageId = serverMessageId

            //只有当该聊天窗口打开时，服务端已读未读Id才同步更新
            if (ChatThreadManager.currentChatId == chatId) {
                uChatThreadInfo.msgIdServerRead = serverMessageId
            }

            //同步更新服务端最新操作信息
            uChatThreadInfo.latestTag = group.lastChatTypeStr
            uChatThreadInfo.latestTagMessageId = serverMessageId

            chatThreadInfoDao.insertOrUpdate(uChatThreadInfo)

            LogUtil.info(ChatThreadManager.LOG_TAG,
                "updateChatThreadInfoForMeJoinTheGroup()---  updateXXYY  1  收到聊天信息时，chatThreadInfo.serverMessageId = $serverMessageId")
        } else {
            // Guards the update: when isReadBefore returns false for the stored and new ids,
            // nothing is written.
            if (ChatUtil.isReadBefore(chatThreadInfo.serverMessageId, serverMessageId)) {
                //更新该 chatId 所对应的服务最新消息序列Id
                chatThreadInfo.serverMessageId = serverMessageId

                //只有当该聊天窗口打开时，服务端已读未读Id才同步更新
                if (ChatThreadManager.currentChatId == chatId) {
                    chatThreadInfo.msgIdServerRead = serverMessageId
                }

                //同步更新服务端最新操作信息
                chatThreadInfo.latestTag = group.lastChatTypeStr
                // latestTagMessageId and serverMessageId hold the same value after this write.
                chatThreadInfo.latestTagMessageId = serverMessageId

                chatThreadInfoDao.insertOrUpdate(chatThreadInfo)

                LogUtil.info(ChatThreadManager.LOG_TAG,
                    "updateChatThreadServerMessageIdForGroup()---   updateXXYY 2 收到聊天信息时，聊天信息的 serverMessageId 正常更新 serverMessageId = $serverMessageId")
            } else {
                LogUtil.info(ChatThreadManager.LOG_TAG,
                    "updateChatThreadServerMessageIdForGroup()---   3  收到聊天信息时，聊天信息的 serverMessageId 有奇怪")
            }
        }
    }
}
