/*
 * Handles the created-group result. A result equal to the default GroupPB means nothing was
 * created and is ignored. Otherwise it leaves this screen, opens the new group's chat, then
 * launches the invite-users screen for that group.
 */
package com.maverick.group.fragment

import app.chat.format.ChatUtil
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.CommonModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.chat.ChatType

internal class NewGroupChatFragmentOnCreateGroupClickClosure(private val fragment: NewGroupChatFragment) :
    (LobbyProto.GroupPB) -> Unit {
    override fun invoke(it: LobbyProto.GroupPB) {
        // Protobuf messages compare by value, so any populated field makes the result differ from
        // the default instance.
        if (it != LobbyProto.GroupPB.getDefaultInstance()) {
            fragment.navigateUp()
            ChatModule.getService().launchChatRoom(
                ChatEntity(
                    ChatUtil.buildChatId(
                        ChatType.GROUP_CHAT.ordinal,
                    it.groupId
                )
                ))
            // Called after the chat launch, so the invite screen is opened for the same groupId
            // with the source tag "ingroup".
            CommonModule.getService().launchInviteUserToGroup(it.groupId, "ingroup")
        }
    }
}
