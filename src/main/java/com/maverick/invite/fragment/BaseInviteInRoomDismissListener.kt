package com.maverick.invite.fragment

import app.event.RoomUpdateEvent
import io.reactivex.functions.Consumer as Consumer2

class BaseInviteInRoomDismissListener(
    private val fragment: BaseInviteInRoomFragment
) : Consumer2<RoomUpdateEvent> {
    /**
     * Any room update closes this dialog, even after state is saved.
     */
    override fun accept(roomUpdateEvent: RoomUpdateEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
