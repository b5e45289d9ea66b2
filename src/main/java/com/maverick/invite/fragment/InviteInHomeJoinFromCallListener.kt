/*
 * Dismisses the home invite dialog when a room is joined from a call, using state-loss-tolerant
 * dismissal.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.JoinRoomFromCallEvent
import io.reactivex.functions.Consumer

class InviteInHomeJoinFromCallListener(
    private val fragment: InviteInHomeDialogFragment
) : Consumer<JoinRoomFromCallEvent> {
    override fun accept(joinRoomFromCallEvent: JoinRoomFromCallEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
