/*
 * Reacts to an admin change in the open group chat by reloading the admin ids in the view model
 * and redrawing the whole list.
 */
package com.maverick.chat.controller

import app.chat.format.ChatUtil
import com.maverick.base.event.group.GroupAdminInfoUpdateEvent
import com.maverick.base.util.chat.ChatType
import io.reactivex.functions.Consumer

class GroupAdminInfoConsumer(val listController: ChatRoomListController) : Consumer<Any> {
    override fun accept(t: Any?) {
        val event = t as GroupAdminInfoUpdateEvent
        if (ChatUtil.buildChatId(ChatType.GROUP_CHAT.value, event.groupId) == listController.viewModel.chatIdInfo.chatId) {
            listController.viewModel.loadGroupAdminIds()
            // notifyDataSetChanged rebinds every visible row after the admin ids are reloaded.
            listController.chatAdapter.notifyDataSetChanged()
        }
    }
}
