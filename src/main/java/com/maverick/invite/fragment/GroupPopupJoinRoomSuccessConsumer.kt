/*
 * Dismisses the group party popup, allowing state loss, on each JoinRoomSuccessEvent without
 * reading the event.
 */
package com.maverick.invite.fragment

import app.lobby.event.JoinRoomSuccessEvent
import io.reactivex.functions.Consumer

class GroupPopupJoinRoomSuccessConsumer(private val fragment: GroupPopupPartyDialogFragment) :
    Consumer<JoinRoomSuccessEvent> {
    override fun accept(t: JoinRoomSuccessEvent?) {
        fragment.dismissAllowingStateLoss()
    }

}
