package com.maverick.invite.fragment

import com.maverick.base.database.entity.Group

class GroupPopupPartyDialogFragmentOnGroupInviteClickClosure1x2(
        private val fragment: GroupPopupPartyDialogFragment,
        private val inviteGroupId: String?) : (Group) -> Unit {
    /**
     * Passes the captured inviteGroupId (a null id as ""), with no callback after a success.
     */
    override fun invoke(it: Group) {
        fragment.handleGroupInviteResult(it, inviteGroupId.orEmpty(), null)
    }
}
