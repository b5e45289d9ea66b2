package com.maverick.chat.controller

import com.maverick.base.event.PopupPartyEndEvent
import io.reactivex.functions.Consumer as e_2

class ChatHeaderPartyEndConsumer(
    val headerController: ChatRoomHeaderController
) : e_2<PopupPartyEndEvent> {
    /**
     * A party ending changes the group header, so it is rebuilt.
     */
    override fun accept(event: PopupPartyEndEvent) {
        headerController.apply {
            refreshGroupHeader()
        }
    }

}
