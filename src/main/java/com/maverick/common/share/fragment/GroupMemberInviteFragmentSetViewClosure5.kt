/*
 * Resets one user's invite state to unselected in the fragment's adapter, then redraws the list.
 */
package com.maverick.common.share.fragment

import com.maverick.base.database.entity.User
import com.maverick.common.share.adapter.UnselectedState

class GroupMemberInviteFragmentSetViewClosure5(val fragment: GroupMemberInviteFragment) : (User) -> Unit {
    override fun invoke(user: User) {
        fragment.groupMemberInviteAdapter.inviteStates[user.uid] = UnselectedState()
        // Redraws every row, since only the user is known here, not a row position.
        fragment.groupMemberInviteAdapter.notifyDataSetChanged()
    }
}
