/*
 * Pushes the fellow's latest read message id into the chat adapter, but only when the event's chat
 * id equals the open chat's id; other chats' events are ignored.
 */
package com.maverick.chat.controller

import com.maverick.base.event.LatestReadMsgIdOfFellowEvent
import io.reactivex.functions.Consumer

class FellowReadMessageListener(
    private val controller: ChatRoomListController
) : Consumer<LatestReadMsgIdOfFellowEvent> {

    override fun accept(t: LatestReadMsgIdOfFellowEvent) {
        if (controller.viewModel.chatIdInfo.chatId == t.chatId) {
            controller.chatAdapter.updateFellowLatestReadMessageId(t.latestReadMsgId)
        }
    }
}
