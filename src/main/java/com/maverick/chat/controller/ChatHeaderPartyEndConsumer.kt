/*
 * When a party-end popup event arrives, has the header controller refresh its group header; the
 * event's contents are not read.
 */
package com.maverick.chat.controller

import com.maverick.base.event.PopupPartyEndEvent
import io.reactivex.functions.Consumer

class ChatHeaderPartyEndConsumer(
    val headerController: ChatRoomHeaderController
) : Consumer<PopupPartyEndEvent> {
    override fun accept(event: PopupPartyEndEvent) {
        headerController.apply {
            refreshGroupHeader()
        }
    }

}
