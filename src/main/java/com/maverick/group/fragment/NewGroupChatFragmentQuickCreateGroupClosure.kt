/*
 * Handles a quick group-creation result, dismissing the progress dialog in every case. A non-blank
 * groupId counts as success: it navigates up and opens that group's chat. A blank groupId counts
 * as failure, and the group's description is shown as a toast.
 */
package com.maverick.group.fragment

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.util.chat.ChatType
import toast.ToastUtils

internal class NewGroupChatFragmentQuickCreateGroupClosure(private val fragment: NewGroupChatFragment) :
    (Group) -> Unit {
    override fun invoke(it: Group) {
        fragment.progressDialog?.dismiss()
        if(it.groupId.isNotBlank()){
            fragment.navigateUp()
            ChatModule.getService().launchChatRoom(
                ChatEntity(
                    ChatUtil.buildChatId(
                    ChatType.GROUP_CHAT.ordinal,
                    it.groupId
                )
            ))
        }else{
            ToastUtils.showToast(fragment.context,it.description)
        }
    }
}
