/*
 * Refreshes the header controller's group header on each party-start popup event, the same
 * reaction as for party-end events, ignoring event data.
 */
package com.maverick.chat.controller

import com.maverick.base.event.PopupPartyStartEvent
import io.reactivex.functions.Consumer

class ChatHeaderPartyStartConsumer(
    val headerController: ChatRoomHeaderController
) : Consumer<PopupPartyStartEvent> {
    override fun accept(event: PopupPartyStartEvent) {
        headerController.apply {
            refreshGroupHeader()
        }
    }

}
