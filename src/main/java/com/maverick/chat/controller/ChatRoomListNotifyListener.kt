/*
 * On each profile-update event, redraws every item in the chat list by telling the adapter that
 * all its data changed.
 */
package com.maverick.chat.controller

import app.event.UpdateProfilePerfectEvent
import io.reactivex.functions.Consumer

class ChatRoomListNotifyListener(private val controller: ChatRoomListController) :
    Consumer<UpdateProfilePerfectEvent> {

    override fun accept(it: UpdateProfilePerfectEvent?) {
        controller.chatAdapter.notifyDataSetChanged()
    }
}
