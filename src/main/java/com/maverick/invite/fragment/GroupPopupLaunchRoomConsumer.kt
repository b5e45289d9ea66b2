package com.maverick.invite.fragment

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer as ValueConsumer

class GroupPopupLaunchRoomConsumer(private val fragment: GroupPopupPartyDialogFragment) :
    ValueConsumer<LaunchRoomEvent> {
    /**
     * Any room-launch event closes the popup.
     */
    override fun accept(t: LaunchRoomEvent?) {
        fragment.dismissAllowingStateLoss()
    }

}
