package com.maverick.chat.controller

import com.maverick.base.event.LatestReadMsgIdOfFellowEvent
import io.reactivex.functions.Consumer as Consumer2

class FellowReadMessageListener(
    private val controller: ChatRoomListController
) : Consumer2<LatestReadMsgIdOfFellowEvent> {

    /**
     * Read receipts for other chats are ignored.
     */
    override fun accept(t: LatestReadMsgIdOfFellowEvent) {
        if (controller.viewModel.chatIdInfo.chatId == t.chatId) {
            controller.chatAdapter.updateFellowLatestReadMessageId(t.latestReadMsgId)
        }
    }
}
