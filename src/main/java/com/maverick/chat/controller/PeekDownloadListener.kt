/*
 * Refreshes the downloaded message in the chat list when the event's errorCode is 200 and its chat
 * id matches the open chat.
 */
package com.maverick.chat.controller

import com.maverick.base.event.PeekDownloadEvent
import io.reactivex.functions.Consumer

class PeekDownloadListener(private val controller: ChatRoomListController) :
    Consumer<PeekDownloadEvent> {

    override fun accept(it: PeekDownloadEvent) {
        val msg = it.chat
        if (it.errorCode == 200 && controller.viewModel.chatIdInfo.chatId == msg.chatId) {
            controller.chatAdapter.updateMessage(msg)
        }
    }
}
