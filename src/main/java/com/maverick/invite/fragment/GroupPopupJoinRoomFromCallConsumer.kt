/*
 * Dismisses the group party popup, allowing state loss, on each JoinRoomFromCallEvent; the event's
 * fields are not read.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.JoinRoomFromCallEvent
import io.reactivex.functions.Consumer

class GroupPopupJoinRoomFromCallConsumer(private val fragment: GroupPopupPartyDialogFragment) :
    Consumer<JoinRoomFromCallEvent> {
    override fun accept(t: JoinRoomFromCallEvent?) {
        fragment.dismissAllowingStateLoss()
    }

}
