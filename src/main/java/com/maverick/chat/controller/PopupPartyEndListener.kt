/*
 * Forwards the party state cache of each popup party end event to the list controller's party
 * state update method.
 */
package com.maverick.chat.controller

import com.maverick.base.event.PopupPartyEndEvent
import io.reactivex.functions.Consumer

class PopupPartyEndListener(private val controller: ChatRoomListController) : Consumer<PopupPartyEndEvent> {

    override fun accept(event: PopupPartyEndEvent) {
        controller.onPopupPartyStateUpdated(event.partyStateCache)
    }
}
