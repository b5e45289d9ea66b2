/*
 * Updates a message by its client id when the event's errorCode is 200 and its chat id matches the
 * open chat; other events change nothing.
 */
package com.maverick.chat.controller

import com.maverick.base.event.PeekDownloadServerEvent
import io.reactivex.functions.Consumer

class PeekDownloadServerListener(private val controller: ChatRoomListController) :
    Consumer<PeekDownloadServerEvent> {

    override fun accept(it: PeekDownloadServerEvent) {
        if (it.errorCode == 200 && controller.viewModel.chatIdInfo.chatId == it.chatId) {
            controller.chatAdapter.updateMessage(it.msgIdClient)
        }
    }
}
