/*
 * Records a new server message id on a group thread when someone joins. The row is created if
 * missing; an existing row is updated only when ChatUtil.isReadBefore(stored id, new id) is true,
 * and otherwise only a log line is written. Unlike the join-by-me closure, msgIdServerRead also
 * follows the new id when isMyInviteOthersInGroup is set, even if the chat isn't open. The latest
 * tag is written only when updateLatestTag is true, using the latestTag argument.
 * ChatThreadManager's thread data is not refreshed here.
 */
package com.maverick.chatthread.manager

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

/**
 * 更新聊天线程信息
 * 有人加入居住 其中包括
 * 1. 我邀请其他人加入群组
 * 2. 我加入一个群组
 * 3. 其他人加入群组
 */
internal class ChatThreadManagerUpdateChatThreadInfoForMqttGroupUserJoinedClosure1x1(
    private val chatId: String,
    private val serverMessageId: String,
    private val isMyInviteOthersInGroup: Boolean,
    private val updateLatestTag: Boolean,
    private val latestTag: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        //更新数据库
        val chatThreadInfoDao = ChatThreadManager.ctmDb.chatThreadInfoDao()
        val chatThreadInfo = chatThreadInfoDao.findById(chatId)

        if (chatThreadInfo == null) {
            val uChatThreadInfo = ChatThreadInfo()
            uChatThreadInfo.chatId = chatId
            uChatThreadInfo.chatType = ChatUtil.parseChatId(chatId).dayNumber
            //更新该 chatId 所对应的服务最新消息序列Id
            uChatThreadInfo.serverMessageId = serverMessageId

            if (ChatThreadManager.currentChatId == chatId) {
                //只有当该聊天窗口打开时，服务端已读未读Id才同步更新
                uChatThreadInfo.msgIdServerRead = serverMessageId

            } else if (isMyInviteOthersInGroup) {
                uChatThreadInfo.msgIdServerRead = serverMessageId
            }

            // When updateLatestTag is false, the latestTag argument is ignored and the tag fields
            // keep their prior values.
            if (updateLatestTag) {
                //同步更新服务端最新操作信息
                uChatThreadInfo.latestTag = latestTag
                uChatThreadInfo.latestTagMessageId = serverMessageId
            }

            chatThreadInfoDao.insertOrUpdate(uChatThreadInfo)

            LogUtil.info(ChatThreadManager.LOG_TAG,
                "updateChatThreadInfoForMqttGroupUserJoined()---  updateXXYY  1 收到聊天信息时，chatThreadInfo.serverMessageId = $serverMessageId")
        } else {
            if (ChatUtil.isReadBefore(chatThreadInfo.serverMessageId, serverMessageId)) {
                //更新该 chatId 所对应的服务最新消息序列Id
                chatThreadInfo.serverMessageId = serverMessageId

                if (ChatThreadManager.currentChatId == chatId) {
                    //只有当该聊天窗口打开时，服务端已读未读Id才同步更新
                    chatThreadInfo.msgIdServerRead = serverMessageId

                } else if (isMyInviteOthersInGroup) {
                    chatThreadInfo.msgIdServerRead = serverMessageId
                }

                if (updateLatestTag) {
                    //同步更新服务端最新操作信息
                    chatThreadInfo.latestTag = latestTag
                    chatThreadInfo.latestTagMessageId = serverMessageId
                }

                chatThreadInfoDao.insertOrUpdate(chatThreadInfo)

                LogUtil.info(ChatThreadManager.LOG_TAG,
                    "updateChatThreadInfoForMqttGroupUserJoined()---   updateXXYY 2  收到聊天信息时，聊天信息的 serverMessageId 正常更新  serverMessageId = $serverMessageId")
            } else {
                // Reached when isReadBefore is false; the stored row is not saved again.
                LogUtil.info(ChatThreadManager.LOG_TAG,
                    "updateChatThreadInfoForMqttGroupUserJoined()---   3  收到聊天信息时，聊天信息的 serverMessageId 有奇怪")
            }
        }
    }
}
