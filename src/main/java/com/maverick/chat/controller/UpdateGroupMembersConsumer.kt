/*
 * Forwards a member change in the open group chat to the adapter, passing the view model's current
 * members plus the event's added and removed members.
 */
package com.maverick.chat.controller

import app.chat.format.ChatUtil
import com.maverick.base.event.UpdateGroupMembersEvent
import com.maverick.base.util.chat.ChatType
import io.reactivex.functions.Consumer

class UpdateGroupMembersConsumer(val listController: ChatRoomListController) : Consumer<Any> {
    override fun accept(t: Any?) {
        val event = t as UpdateGroupMembersEvent
        val groupId = event.groupId
        if (ChatUtil.buildChatId(ChatType.GROUP_CHAT.ordinal, groupId) == listController.viewModel.chatIdInfo.chatId) {
            listController.chatAdapter.onUpdateGroupAdminEvent(listController.viewModel.groupMembers, event.addMember, event.delMember)
        }
    }
}
