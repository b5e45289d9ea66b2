package com.maverick.invite.fragment

import io.reactivex.functions.Consumer
import app.roomitem.UserInfoState

/**
 * Forwards a UserInfoState event to the fragment's SIP call contact handler.
 */
class RoomEventConsumer(private val fragment: BaseInviteInRoomFragment) : Consumer<Any> {

    override fun accept(t: Any) {
        val event = t as UserInfoState
        fragment.onSipCallContactUserClick(event)
    }
}
