/*
 * Sends the party state cache of each popup-party-start event to onPopupPartyStateUpdated on the
 * chat list controller.
 */
package com.maverick.chat.controller

import com.maverick.base.event.PopupPartyStartEvent
import io.reactivex.functions.Consumer

class PopupPartyStartListener(private val controller: ChatRoomListController) : Consumer<PopupPartyStartEvent> {

    override fun accept(event: PopupPartyStartEvent) {
        controller.onPopupPartyStateUpdated(event.partyStateCache)
    }

}
