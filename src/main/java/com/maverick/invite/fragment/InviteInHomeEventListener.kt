package com.maverick.invite.fragment

import app.lobby.event.JoinRoomSuccessEvent
import io.reactivex.functions.Consumer as Consumer2

class InviteInHomeEventListener(
    private val fragment: InviteInHomeDialogFragment
) : Consumer2<JoinRoomSuccessEvent> {
    /**
     * A successful room join closes this dialog, tolerating state loss.
     */
    override fun accept(joinRoomSuccessEvent: JoinRoomSuccessEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
