/*
 * Dismisses the home invite dialog once a room is joined successfully, even if the fragment's
 * state is already saved.
 */
package com.maverick.invite.fragment

import app.lobby.event.JoinRoomSuccessEvent
import io.reactivex.functions.Consumer

class InviteInHomeEventListener(
    private val fragment: InviteInHomeDialogFragment
) : Consumer<JoinRoomSuccessEvent> {
    override fun accept(joinRoomSuccessEvent: JoinRoomSuccessEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
