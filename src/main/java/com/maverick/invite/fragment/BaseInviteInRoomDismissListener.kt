/*
 * Dismisses the invite-in-room fragment on any RoomUpdateEvent. It uses the state-loss-tolerant
 * dismiss, so it still works after state is saved.
 */
package com.maverick.invite.fragment

import app.event.RoomUpdateEvent
import io.reactivex.functions.Consumer

class BaseInviteInRoomDismissListener(
    private val fragment: BaseInviteInRoomFragment
) : Consumer<RoomUpdateEvent> {
    override fun accept(roomUpdateEvent: RoomUpdateEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
