/*
 * Dismisses the group party popup, allowing state loss, whenever a JoinRoomEvent arrives; the
 * event itself is ignored.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.JoinRoomEvent
import io.reactivex.functions.Consumer

class GroupPopupJoinRoomConsumer(private val fragment: GroupPopupPartyDialogFragment) :
    Consumer<JoinRoomEvent> {
    override fun accept(t: JoinRoomEvent?) {
        fragment.dismissAllowingStateLoss()
    }

}
