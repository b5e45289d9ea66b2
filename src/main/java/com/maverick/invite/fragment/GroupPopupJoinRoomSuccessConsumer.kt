package com.maverick.invite.fragment

import app.lobby.event.JoinRoomSuccessEvent
import functions.ValueConsumer

class GroupPopupJoinRoomSuccessConsumer(private val fragment: GroupPopupPartyDialogFragment) :
    ValueConsumer<JoinRoomSuccessEvent> {
    /**
     * Once a room is joined successfully, the popup closes.
     */
    override fun accept(t: JoinRoomSuccessEvent?) {
        fragment.dismissAllowingStateLoss()
    }

}
