package com.maverick.room_ui.delegate

import com.maverick.base.modules.RoomModule
import com.maverick.mtask.impl.sendEndScreenSharingMsg
import community.banner.HomeNavigator

internal object RoomEventDelegateOnLeaveRoomClosure : () -> Unit {
    override fun invoke() {
        // The end-of-sharing message is sent before the navigation reset, and only when this user
        // is the one sharing.
        if (RoomModule.service.isScreenSharingByMe()) {
            sendEndScreenSharingMsg()
        }
        // The room navigation is reset by popping it back to its start destination.
        HomeNavigator.roomNavController.let { nav ->
            nav.popBackStack(nav.graph.startDestination, false)
        }
    }
}
