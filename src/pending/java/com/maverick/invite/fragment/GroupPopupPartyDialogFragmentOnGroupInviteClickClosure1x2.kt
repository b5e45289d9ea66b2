package com.maverick.invite.fragment

import com.maverick.base.database.entity.Group

class GroupPopupPartyDialogFragmentOnGroupInviteClickClosure1x2(
        private val fragment: GroupPopupPartyDialogFragment,
        private val inviteGroupId: String?) : (Group) -> Unit {
    /**
     * Passes the captured inviteGroupId, which may be null, and null as the third argument.
     */
    override fun invoke(it: Group) {
        fragment.inviteGroupToParty(it, inviteGroupId, null)
    }
}
