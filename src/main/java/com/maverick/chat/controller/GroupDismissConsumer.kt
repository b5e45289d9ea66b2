/*
 * Closes the chat room when the open group is dismissed. It leaves at once if the fragment is
 * resumed; otherwise it only sets the view model's pendingClose flag.
 */
package com.maverick.chat.controller

import app.chat.format.ChatUtil
import com.maverick.base.event.GroupDismissEvent
import com.maverick.base.util.chat.ChatType
import io.reactivex.functions.Consumer

class GroupDismissConsumer(val listController: ChatRoomListController) : Consumer<Any> {
    override fun accept(t: Any?) {
        val event = t as GroupDismissEvent
        val chatId = ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, event.groupId)
        if (listController.viewModel.chatIdInfo.chatId == chatId) {
            if (listController.fragment.isResumed) {
                listController.fragment.leaveRoom()
            } else {
                // leaveRoom is not called here; pendingClose records the close so it can be
                // handled later.
                listController.viewModel.pendingClose = true
            }
        }
    }
}
