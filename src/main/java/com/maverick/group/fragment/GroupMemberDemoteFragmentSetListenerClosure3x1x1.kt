/*
 * Runs as a no-argument callback that, when members are selected, shows a progress bar, sends a
 * demote request and passes its observed result to a separate closure.
 */
package com.maverick.group.fragment

import android.view.View
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

// Demotes the selected members and shows progress while the request runs.
internal class GroupMemberDemoteFragmentSetListenerClosure3x1x1(private val fragment: GroupMemberDemoteFragment) : () -> Unit {
    override fun invoke() {
        // Read once, so the request and the result closure get the same list.
        val members = fragment.groupSettingViewModel.userWrappers
        val groupId = fragment.groupId
        // An empty selection does nothing: no progress bar and no request.
        if (!fragment.groupSettingViewModel.userWrappers.isEmpty()) {
            val progressBar: View = fragment.view?.findViewById<View>(R.id.delGroupMemberPb)!!
            progressBar.setVisible(true)
            fragment.groupViewModel.demoteGroupManager(
                groupId,
                members
            ).observe(
                fragment,
                GroupMemberDemoteFragmentDemoteGroupMemberClosure(
                    fragment,
                    groupId,
                    members
                )
            )
        }
    }
}
