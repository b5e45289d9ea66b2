package com.maverick.invite.fragment

import app.lobby.event.JoinRoomSuccessEvent
import io.reactivex.functions.Consumer as ValueConsumer

class GroupPopupJoinRoomSuccessConsumer(private val fragment: GroupPopupPartyDialogFragment) :
    ValueConsumer<JoinRoomSuccessEvent> {
    /**
     * Once a room is joined successfully, the popup closes.
     */
    override fun accept(t: JoinRoomSuccessEvent?) {
        fragment.dismissAllowingStateLoss()
    }

}
