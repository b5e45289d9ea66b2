/*
 * Handles the demote request's result for GroupMemberDemoteFragment by hiding its progress bar. On
 * success, it drops the selected rows, informs the setting view model and leaves the screen. On
 * failure, only the progress bar changes.
 */
package com.maverick.group.fragment

import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.setVisible
import kotlinx.android.synthetic.main.fragment_group_member_edit.*

class GroupMemberDemoteFragmentDemoteGroupMemberClosure(
	private val fragment: GroupMemberDemoteFragment,
	private val groupId: String,
	private val wrappers: List<GroupUserWrapper>
) : Function1<Boolean, Unit> {
	override fun invoke(success: Boolean) {
		fragment.delGroupMemberPb.setVisible(false)
		if (success) {
			run {
				// Removes the fragment's current selection, while demoteManagers below receives
				// the users captured when the request was sent.
				fragment.groupMembers.removeAll(fragment.groupSettingViewModel.userWrappers.toList())
				// Only the placeholder row is left
				if (fragment.groupMembers.size == 1 && fragment.groupMembers.firstOrNull()?.emptyHolder == true) {
					fragment.groupMembers.clear()
				}
				fragment.groupMemberEditAdapter.setUsers(fragment.groupMembers)
			}
			run {
				// Reports the demoted users to the view model before popping back.
				fragment.groupSettingViewModel.let {
					it.demoteManagers(groupId, wrappers.map { wrapper -> wrapper.groupUser })
				}
				fragment.popBack()
			}
		}
	}
}
