/*
 * On group dismissal, deletes the thread for the group's chat id through
 * ChatThreadManager.deleteChatFromDB, then posts a GroupDismissEvent carrying the group id on
 * RxBus.
 */
package com.maverick.chatthread.manager

import app.chat.format.ChatUtil
import com.maverick.base.event.GroupDismissEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import kotlinx.coroutines.CoroutineScope

/**
 * 小队解散 删除对应的聊天线程
 */
internal class ChatThreadManagerUpdateChatThread4GroupDismissClosure(
    private val groupId: String
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The id is built the same way as in the group-create closure, so it targets the row that
        // closure creates.
        val chatId = ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, groupId)

        //更新数据库
        ChatThreadManager.deleteChatFromDB(chatId)

        //移除该群
        RxBus.getInstance().bus.onNext(GroupDismissEvent(groupId))
    }
}
