/*
 * Invites the user whose id is in the fragment's userId into a newly created group, given that
 * group's proto. The result goes to the fragment's handleGroupInviteResult, and a successful
 * invite closes the chat room and opens the group.
 */
package com.maverick.invite.fragment

import com.maverick.base.kotlin_ext.observe
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto

class CreateNewGroupHandler(private val fragment: GroupPopupPartyDialogFragment) :
    (LobbyProto.GroupPB) -> Unit {
    override fun invoke(group: LobbyProto.GroupPB) {
        val inviteGroupId = group.groupId
        // If no cached user exists for fragment.userId, nothing is sent.
        AppUserManager.getCachedUser(fragment.userId)?.also {
            fragment.observe(
                fragment.inviteViewModel.addGroupMember(
                    inviteGroupId, it,
                    onFailed = {
                    },
                    source = "dm_popup"
                )
            ) {
                fragment.handleGroupInviteResult(it, inviteGroupId) {
                    GroupPopupPartyDialogFragment.closeChatRoomAndOpenGroup(
                        fragment,
                        group.groupId
                    )
                }
            }
        }
    }
}
