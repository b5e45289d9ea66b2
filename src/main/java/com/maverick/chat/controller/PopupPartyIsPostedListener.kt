/*
 * Passes the party state cache from each popup-party-posted event to the controller method that
 * the start, end and joined listeners also call.
 */
package com.maverick.chat.controller

import com.maverick.base.event.PopupPartyIsPostedEvent
import io.reactivex.functions.Consumer

class PopupPartyIsPostedListener(private val controller: ChatRoomListController) : Consumer<PopupPartyIsPostedEvent> {

    override fun accept(event: PopupPartyIsPostedEvent) {
        controller.onPopupPartyStateUpdated(event.partyStateCache)
    }
}
