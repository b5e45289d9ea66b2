package com.maverick.chat.controller

import com.maverick.base.event.PopupPartyStartEvent
import io.reactivex.functions.Consumer as e_2

class ChatHeaderPartyStartConsumer(
    val headerController: ChatRoomHeaderController
) : e_2<PopupPartyStartEvent> {
    /**
     * A party starting changes the group header, so it is rebuilt.
     */
    override fun accept(event: PopupPartyStartEvent) {
        headerController.apply {
            refreshGroupHeader()
        }
    }

}
