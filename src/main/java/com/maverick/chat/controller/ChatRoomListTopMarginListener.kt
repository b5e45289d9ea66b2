/*
 * Reacts to each catch-up call update event by asking the chat adapter to recompute its top
 * margin; the event itself is not read.
 */
package com.maverick.chat.controller

import com.maverick.common.home.CatchUpCallUpdateEvent
import io.reactivex.functions.Consumer

class ChatRoomListTopMarginListener(private val controller: ChatRoomListController) :
    Consumer<CatchUpCallUpdateEvent> {

    override fun accept(it: CatchUpCallUpdateEvent?) {
        controller.chatAdapter.refreshTopMargin()
    }
}
