/*
 * On each popup-party-joined event, hands its party state cache to the same controller method as
 * the start, end and posted listeners.
 */
package com.maverick.chat.controller

import com.maverick.base.event.PopupPartyIsJoinedEvent
import io.reactivex.functions.Consumer

class PopupPartyJoinedListener(private val controller: ChatRoomListController) : Consumer<PopupPartyIsJoinedEvent> {

    override fun accept(event: PopupPartyIsJoinedEvent) {
        controller.onPopupPartyStateUpdated(event.partyStateCache)
    }
}
