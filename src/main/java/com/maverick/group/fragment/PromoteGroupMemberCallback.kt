/*
 * Handles the result of a manager-promotion request from GroupMemberPromoteFragment. The progress
 * bar is hidden on any result. Only on success are the promoted users removed from the fragment's
 * members and moved in the view model from the non-manager list to the pending manager list, after
 * which the screen closes.
 */
package com.maverick.group.fragment

import android.view.View
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

internal class PromoteGroupMemberCallback(
    private val fragment: GroupMemberPromoteFragment,
    private val groupId: String,
    private val list: List<GroupUserWrapper>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        fragment.requireView().findViewById<View>(R.id.delGroupMemberPb).setVisible(false)
        // On failure the members, the selection and the view model lists stay unchanged.
        if (it) {
            fragment.groupSettingViewModel.apply {
                fragment.members.removeAll(userWrappers.toSet())
                // If the only row left is an emptyHolder placeholder, the list is cleared so the
                // adapter gets no rows at all.
                if (fragment.members.size == 1 && fragment.members.firstOrNull()?.emptyHolder == true) {
                    fragment.members.clear()
                }
                fragment.groupMemberEditAdapter.setUsers(fragment.members)
                // Promoted users leave the plain member list and join the manager list
                removeNonManagerGroupMember(groupId, list.map { it.groupUser })
                addPendingGroupManagerList(groupId, list.map { it.groupUser })
            }
            fragment.navigateUp()
        }
    }
}
