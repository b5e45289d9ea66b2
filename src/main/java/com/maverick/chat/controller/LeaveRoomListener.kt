/*
 * Redraws the whole chat list whenever a leave-room event arrives; the event's fields are not
 * read.
 */
package com.maverick.chat.controller

import com.maverick.base.event.LeaveRoomEvent
import io.reactivex.functions.Consumer

class LeaveRoomListener(private val controller: ChatRoomListController) : Consumer<LeaveRoomEvent> {

    override fun accept(it: LeaveRoomEvent?) {
        controller.chatAdapter.notifyDataSetChanged()
    }
}
