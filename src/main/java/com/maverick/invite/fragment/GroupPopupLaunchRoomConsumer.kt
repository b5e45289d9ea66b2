/*
 * Dismisses the group party popup, allowing state loss, on each LaunchRoomEvent; the event content
 * is ignored.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class GroupPopupLaunchRoomConsumer(private val fragment: GroupPopupPartyDialogFragment) :
    Consumer<LaunchRoomEvent> {
    override fun accept(t: LaunchRoomEvent?) {
        fragment.dismissAllowingStateLoss()
    }

}
