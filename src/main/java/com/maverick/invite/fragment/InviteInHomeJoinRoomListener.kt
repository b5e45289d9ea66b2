package com.maverick.invite.fragment

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer as Consumer2

class InviteInHomeJoinRoomListener(
    private val fragment: InviteInHomeDialogFragment
) : Consumer2<JoinRoomEvent> {
    /**
     * Joining a room closes this dialog, even after state is saved.
     */
    override fun accept(joinRoomEvent: JoinRoomEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
