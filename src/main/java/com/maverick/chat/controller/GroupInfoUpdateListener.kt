/*
 * Recomputes the chat adapter's top margin whenever a group info update event arrives, without
 * reading the event.
 */
package com.maverick.chat.controller

import com.maverick.base.event.group.GroupInfoUpdateEvent
import io.reactivex.functions.Consumer

class GroupInfoUpdateListener(private val controller: ChatRoomListController) : Consumer<GroupInfoUpdateEvent> {

    override fun accept(it: GroupInfoUpdateEvent?) {
        controller.chatAdapter.refreshTopMargin()
    }

}
