package com.maverick.invite.fragment

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer as Consumer2

class InviteInHomeLaunchRoomListener(
    private val fragment: InviteInHomeDialogFragment
) : Consumer2<LaunchRoomEvent> {
    /**
     * Launching a room closes this dialog, even after state is saved.
     */
    override fun accept(launchRoomEvent: LaunchRoomEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
