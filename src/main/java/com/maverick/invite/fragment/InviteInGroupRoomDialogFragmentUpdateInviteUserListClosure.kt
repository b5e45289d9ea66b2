/*
 * Replaces fragment.contactUsers with the non-null users it receives. It then observes the room's
 * interaction user list and passes each result to UpdateInviteUserListInnerLambda. A null list
 * leaves contactUsers empty.
 */
package com.maverick.invite.fragment

import com.maverick.base.entity.GroupUser
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.proto.LobbyProto
import app.roomitem.*

internal class InviteInGroupRoomDialogFragmentUpdateInviteUserListClosure(
    private val fragment: InviteInGroupRoomDialogFragment,
    private val groupUserList: List<GroupUser>,
    private val items: MutableList<LobbyItem>
) : Function1<List<LobbyProto.UserPB?>?, Unit> {
    override fun invoke(userPBList: List<LobbyProto.UserPB?>?) {
        // The list is cleared first so contacts from an earlier call never mix in. The inner
        // lambda reads this list, so it is filled before observe.
        fragment.contactUsers.clear()
        userPBList?.filterNotNull()?.let { fragment.contactUsers.addAll(it) }
        fragment.observe(fragment.roomViewModel.getInteractionUserList(true), UpdateInviteUserListInnerLambda(groupUserList, fragment, items))
    }
}
