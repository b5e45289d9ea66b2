package com.maverick.invite.fragment

import io.reactivex.functions.Consumer
import app.roomitem.InviteInAppUserClickedEvent

/**
 * Forwards a InviteInAppUserClickedEvent event to the fragment's onEvent handler.
 */
class InviteListConsumer(private val fragment: BaseInviteInRoomFragment) : Consumer<Any> {

    override fun accept(t: Any) {
        val event = t as InviteInAppUserClickedEvent
        fragment.onEvent(event)
    }
}
