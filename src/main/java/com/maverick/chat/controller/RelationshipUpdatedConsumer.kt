/*
 * Refreshes the list's top margin when a relationship update concerns the user of the open private
 * chat.
 */
package com.maverick.chat.controller

import app.chat.format.ChatUtil
import com.maverick.base.event.RelationshipUpdatedEvent
import com.maverick.base.util.chat.ChatType
import io.reactivex.functions.Consumer

class RelationshipUpdatedConsumer(val listController: ChatRoomListController) : Consumer<Any> {
    override fun accept(t: Any?) {
        val event = t as RelationshipUpdatedEvent
        // The event's userId is turned into a private chat id so it can be compared with the open
        // chat.
        val chatId = ChatUtil.buildChatId(ChatType.PRIVATE_CHAT.ordinal, event.userId)
        if (chatId == listController.viewModel.chatIdInfo.chatId) {
            // update top
            listController.chatAdapter.refreshTopMargin()
        }
    }
}
