/*
 * Handles a group info update event by refreshing the header's group settings view for the current
 * room id, when that view exists.
 */
package com.maverick.chat.controller

import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import io.reactivex.functions.Consumer

class ChatRoomGroupInfoConsumer(private val headerController: ChatRoomHeaderController, private val viewModel: ChatRoomViewModel) : Consumer<Any?> {
    override fun accept(o: Any?) {
        val it = o as GroupInfoUpdateEvent
        with(headerController) {
            groupSettingView?.updateView(viewModel.chatIdInfo.roomId)
        }
    }
}
