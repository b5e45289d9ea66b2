package com.maverick.invite.fragment

import io.reactivex.functions.Consumer
import app.roomitem.SipContactUserClickedEvent

/**
 * Forwards a SipContactUserClickedEvent event to the fragment's SIP call contact handler.
 */
class RoomEventConsumer(private val fragment: BaseInviteInRoomFragment) : Consumer<Any> {

    override fun accept(t: Any) {
        val event = t as SipContactUserClickedEvent
        fragment.onSipCallContactUserClick(event)
    }
}
