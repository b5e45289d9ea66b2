/*
 * Records the other side's latest read message id for one chat thread. It looks up the thread row
 * by chatId and creates the row if there is none. Otherwise it rewrites the row only when the
 * stored id differs. Each time it writes, it posts a LatestReadMsgIdOfFellowEvent on RxBus so
 * listeners learn the new read position.
 */
package com.maverick.base.manager.chat

import app.chat.format.ChatGroupQuery
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.ChatThreadInfo
import com.maverick.base.event.LatestReadMsgIdOfFellowEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContextHolder
import kotlinx.coroutines.CoroutineScope

class ChatThreadManagerOnMqttReadChatEventClosure(
    private val chatId: String,
    private val othersReadMesId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chatThreadDao = AppRoomDatabase.getInstance(AppContextHolder.getContext()).chatThreadInfoDao()
        val info = chatThreadDao.findById(chatId)
        // With no row yet, the new row's chatType comes from ChatGroupQuery. The event is posted
        // unconditionally, since any id is news here.
        if (info == null) {
            ChatThreadManager.log("onMqttReadChatEvent()---   111 ")
            val newInfo = ChatThreadInfo().also {
                it.chatId = chatId
                it.chatType = ChatGroupQuery.getChatGroup(chatId).chatType
                it.msgIdServerOthersRead = othersReadMesId
            }
            chatThreadDao.insert(newInfo)
            ChatThreadManager.log("onMqttReadChatEvent()---   111  发出收到已读消息通知, 对方最新已读：$othersReadMesId")
            RxBus.instance.subject.onNext(LatestReadMsgIdOfFellowEvent(chatId, othersReadMesId))
        } else {
            ChatThreadManager.log("onMqttReadChatEvent()---   222 ")
            // A repeat of the same id neither writes the row nor posts an event, so duplicate read
            // notices stay silent.
            if (info.msgIdServerOthersRead != othersReadMesId) {
                info.msgIdServerOthersRead = othersReadMesId
                chatThreadDao.insert(info)
                ChatThreadManager.log("onMqttReadChatEvent()---   222  发出收到已读消息通知, 对方最新已读：$othersReadMesId")
                RxBus.instance.subject.onNext(LatestReadMsgIdOfFellowEvent(chatId, othersReadMesId))
            }
        }
    }
}
