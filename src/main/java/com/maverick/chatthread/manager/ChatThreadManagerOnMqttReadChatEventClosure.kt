/*
 * Coroutine body that applies a read receipt from the other party of a chat. It records the latest
 * server message ID that party has read on the chat's ChatThreadInfo row, then broadcasts a
 * LatestReadMsgIdOfFellowEvent over RxBus. An existing row is updated, and the event posted, only
 * when the stored value differs, so a repeated receipt changes nothing. When no row exists, a new
 * one is created with its chat type parsed from the chat ID, and the event is always posted.
 */
package com.maverick.chatthread.manager

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.event.LatestReadMsgIdOfFellowEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadManagerOnMqttReadChatEventClosure(
    private val chatId: String,
    private val othersReadMesId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chatThreadInfoDao = ChatThreadManager.getDatabase().chatThreadInfoDao()
        val threadInfo = chatThreadInfoDao.findById(chatId)
        if (threadInfo != null) {
            LogUtil.info(
                ChatThreadManager.LOG_TAG,
                "onMqttReadChatEvent()---   222 "
            )
            if (threadInfo.msgIdServerOthersRead != othersReadMesId) {
                // chatInfo is the same object as threadInfo, so the row that was found is changed
                // in place and then written back.
                val chatInfo = threadInfo
                chatInfo.msgIdServerOthersRead = othersReadMesId
                chatThreadInfoDao
                    .insertOrUpdate(chatInfo)
                LogUtil.info(
                    ChatThreadManager.LOG_TAG,
                    "onMqttReadChatEvent()---   222  发出收到已读消息通知, 对方最新已读：$othersReadMesId"
                )
                val latestReadMsgIdOfFellowEvent =
                    LatestReadMsgIdOfFellowEvent(chatId, othersReadMesId)
                RxBus.getInstance().subject.onNext(latestReadMsgIdOfFellowEvent)
            }
        } else {
            LogUtil.info(ChatThreadManager.LOG_TAG, "onMqttReadChatEvent()---   111 ")
            // The new row sets only the chat ID, chat type and read ID; its other fields keep the
            // ChatThreadInfo defaults.
            val chatInfo = ChatThreadInfo()
            chatInfo.chatId = chatId
            chatInfo.chatType = ChatUtil.parseChatId(chatId).dayNumber
            chatInfo.msgIdServerOthersRead = othersReadMesId
            chatThreadInfoDao
                .insertOrUpdate(chatInfo)
            LogUtil.info(
                ChatThreadManager.LOG_TAG,
                "onMqttReadChatEvent()---   111  发出收到已读消息通知, 对方最新已读：$othersReadMesId"
            )
            val latestReadMsgIdOfFellowEvent =
                LatestReadMsgIdOfFellowEvent(chatId, othersReadMesId)
            RxBus.getInstance().subject.onNext(latestReadMsgIdOfFellowEvent)

        }
    }
}
