package com.maverick.chat.controller

import com.maverick.base.event.PopupPartyIsJoinedEvent
import io.reactivex.functions.Consumer as Consumer2

/**
 * A joined party reuses the shared state update with the event's cached state.
 */
class PopupPartyJoinedListener(private val controller: ChatRoomListController) : Consumer2<PopupPartyIsJoinedEvent> {

    override fun accept(event: PopupPartyIsJoinedEvent) {
        controller.onPopupPartyStateUpdated(event.partyStateCache)
    }
}
