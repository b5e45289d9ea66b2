package com.maverick.chat.controller

import com.maverick.base.event.LeaveRoomEvent
import io.reactivex.functions.Consumer as e_2

class ChatHeaderLeaveRoomConsumer(
    val headerController: ChatRoomHeaderController
) : e_2<LeaveRoomEvent> {
    /**
     * Leaving a room changes online status, so the user header refreshes it.
     */
    override fun accept(leaveRoomEvent: LeaveRoomEvent) {
        headerController.apply {
            userHeader?.updateUserOnlineStatus()
        }
    }
}
