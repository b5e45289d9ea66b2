/*
 * Closes the popup's waiting dialog, opens the group chat for groupId through ChatModule, then
 * dismisses the popup.
 */
package com.maverick.invite.fragment

import app.chat.format.ChatUtil
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.chat.ChatType

class GroupPopupLaunchChatRunnable(
    private val fragment: GroupPopupPartyDialogFragment,
    private val groupId: String,
) : Runnable {
    override fun run() {
        fragment.waitingDialog?.dismiss()
        fragment.activity?.let {
            // The chat id combines the GROUP_CHAT ordinal with groupId; the chat opens only while
            // the fragment has an activity, but the popup is dismissed either way.
            val entity = ChatEntity(
                ChatUtil.buildChatId(
                    ChatType.GROUP_CHAT.ordinal,
                    groupId
                )
            )
            ChatModule.service.launchChatRoom(entity)

        }
        fragment.dismissAllowingStateLoss()
    }
}
