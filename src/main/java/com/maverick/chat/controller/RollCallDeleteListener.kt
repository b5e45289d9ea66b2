/*
 * Redraws the chat list after a roll call's local data is deleted, either when the current user
 * deleted it or when the deleting user's private chat is the one open.
 */
package com.maverick.chat.controller

import app.chat.format.ChatUtil
import com.maverick.base.event.DeleteRollCallLocalDataEvent
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Consumer

class RollCallDeleteListener(private val controller: ChatRoomListController) :
    Consumer<DeleteRollCallLocalDataEvent> {

    override fun accept(t: DeleteRollCallLocalDataEvent) {
        val userId: String = t.deleteByUser.uid
        if (LoginUtil.isCurrentUser(userId)) {
            controller.chatAdapter.notifyDataSetChanged()
        } else {
            // For any other user, the private chat id is rebuilt from their uid, so only that
            // one-to-one chat refreshes.
            val chatId = ChatUtil.buildChatId(ChatType.PRIVATE_CHAT.value, userId)
            if (chatId == controller.viewModel.chatIdInfo.chatId) {
                controller.chatAdapter.notifyDataSetChanged()
            }
        }
    }
}
