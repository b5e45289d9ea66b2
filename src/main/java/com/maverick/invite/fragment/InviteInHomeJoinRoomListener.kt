/*
 * Closes the home invite dialog on every JoinRoomEvent, allowing dismissal even after state has
 * been saved.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class InviteInHomeJoinRoomListener(
    private val fragment: InviteInHomeDialogFragment
) : Consumer<JoinRoomEvent> {
    override fun accept(joinRoomEvent: JoinRoomEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
