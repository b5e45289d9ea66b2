/*
 * Handles a tap on an in-app user row: it flips that user's entry in the adapter's inviteStates
 * between UnselectedState and SelectedState, redraws the row, copies the result into the search
 * user view, and then refreshes the done button. Entries in any other state, or with no entry, are
 * not changed.
 */
package com.maverick.common.share.fragment

import android.view.View
import com.maverick.common.share.adapter.SelectedState
import com.maverick.common.share.adapter.UnselectedState
import com.maverick.common.widget.group.SearchChatUsersView
import com.maverick.lobby.R
import app.mapper.ProtoMapper
import app.roomitem.InviteInAppUserClickedEvent

internal class GroupMemberInviteFragmentBindsClosure5(private val receiver: Any?) : (InviteInAppUserClickedEvent) -> Unit {

    override fun invoke(p1: InviteInAppUserClickedEvent) {
        val fragment = receiver as GroupMemberInviteFragment
        // Toggle the clicked user between selected and unselected
        if (fragment.groupMemberInviteAdapter.inviteStates[p1.userInfo.getUid()] is UnselectedState) {
            fragment.groupMemberInviteAdapter.inviteStates[p1.userInfo.getUid()] =
                SelectedState(ProtoMapper.toUser(p1.userInfo.user))
        } else if (fragment.groupMemberInviteAdapter.inviteStates[p1.userInfo.getUid()] is SelectedState) {
            fragment.groupMemberInviteAdapter.inviteStates[p1.userInfo.getUid()] = UnselectedState()
        }
        // The row position is read from the item view's tag, so the tag must hold an Int or this
        // cast throws.
        val position = p1.itemView.tag as Int
        fragment.groupMemberInviteAdapter.notifyItemChanged(position)
        // The state is read again after the toggle, so a user in neither state is not added to or
        // removed from the search view.
        if (fragment.groupMemberInviteAdapter.inviteStates[p1.userInfo.getUid()] is UnselectedState) {
            (fragment.view?.findViewById<View>(R.id.viewInviteGroupSearchUser) as SearchChatUsersView)
                .removeUser(ProtoMapper.toUser(p1.userInfo.user))
        } else if (fragment.groupMemberInviteAdapter.inviteStates[p1.userInfo.getUid()] is SelectedState) {
            (fragment.view?.findViewById<View>(R.id.viewInviteGroupSearchUser) as SearchChatUsersView)
                .addUser(ProtoMapper.toUser(p1.userInfo.user))
        }
        fragment.updateDoneButton()
    }
}
