/*
 * On every leave-room event, asks the header controller's user header, if there is one, to update
 * the user's online status.
 */
package com.maverick.chat.controller

import com.maverick.base.event.LeaveRoomEvent
import io.reactivex.functions.Consumer

class ChatHeaderLeaveRoomConsumer(
    val headerController: ChatRoomHeaderController
) : Consumer<LeaveRoomEvent> {
    override fun accept(leaveRoomEvent: LeaveRoomEvent) {
        headerController.apply {
            userHeader?.updateUserOnlineStatus()
        }
    }
}
