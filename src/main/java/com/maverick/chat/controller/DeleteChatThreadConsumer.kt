/*
 * Clears the open chat's message list when a delete-thread event for this chat arrives from the
 * current user.
 */
package com.maverick.chat.controller

import com.maverick.base.event.MqttDeleteChatThreadEvent
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Consumer

class DeleteChatThreadConsumer(val listController: ChatRoomListController) : Consumer<Any> {
    /**
     * 删除聊天框
     */
    override fun accept(t: Any?) {
        val event = t as MqttDeleteChatThreadEvent
        if (event.chatId == listController.viewModel.chatIdInfo.chatId && LoginUtil.isCurrentUser(event.fromUserId)) {
            // An empty list replaces every shown message.
            listController.chatAdapter.initMessages(ArrayList(), true, null)
        }
    }
}
