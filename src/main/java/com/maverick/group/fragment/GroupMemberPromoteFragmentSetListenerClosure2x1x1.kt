/*
 * Starts promoting the members selected in the group settings view model to group managers, and
 * does nothing when none are selected.
 */
package com.maverick.group.fragment

import android.view.View
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

internal class GroupMemberPromoteFragmentSetListenerClosure2x1x1(private val fragment: GroupMemberPromoteFragment) : () -> Unit {
    override fun invoke() {
        val manageList =
            fragment.groupSettingViewModel.userWrappers
        val groupId = fragment.groupId
        // manageList is read once and given both to promoteGroupManager and to
        // PromoteGroupMemberCallback. That way the callback updates its lists with the same users
        // that were sent.
        if (fragment.groupSettingViewModel.userWrappers.isNotEmpty()) {
            // This progress bar stays visible until PromoteGroupMemberCallback hides it.
            fragment.requireView().findViewById<View>(R.id.delGroupMemberPb)
                .setVisible(true)
            fragment.observe(
                fragment.groupViewModel.promoteGroupManager(
                    groupId, manageList,
                    GroupMemberPromoteFragmentPromoteGroupMemberClosure(
                        fragment
                    )
                ),
                PromoteGroupMemberCallback(
                    fragment,
                    groupId,
                    manageList
                )
            )
        }
    }
}
