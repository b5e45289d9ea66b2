/*
 * Closes the home invite dialog on every LaunchRoomEvent, allowing dismissal even after state has
 * been saved.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.LaunchRoomEvent
import io.reactivex.functions.Consumer

class InviteInHomeLaunchRoomListener(
    private val fragment: InviteInHomeDialogFragment
) : Consumer<LaunchRoomEvent> {
    override fun accept(launchRoomEvent: LaunchRoomEvent) {
        fragment.dismissAllowingStateLoss()
    }
}
