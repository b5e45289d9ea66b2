/*
 * Receives the outcome of a member-removal request made from GroupMemberEditFragment. The removal
 * spinner is hidden on every call. On success, it drops the selected rows from the fragment's list
 * and from the cached non-manager users, pops the fragment, posts a GroupInviteEvent with isRemove
 * set for the members in list, and logs the remaining count. On failure, nothing else changes.
 */
package com.maverick.group.fragment

import android.view.View
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.kotlin_ext.pop
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import app.event.GroupInviteEvent

class GroupMemberEditFragmentDelGroupMemberClosure(
    private val fragment: GroupMemberEditFragment,
    private val groupId: String,
    private val list: List<GroupUserWrapper>
) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        fragment.requireView().findViewById<View>(R.id.delGroupMemberPb).setVisible(false)
        if (ok) {
            // For example, removing 3 selected members from 3 rows plus the placeholder leaves a
            // size of 1.
            fragment.allMembers.removeAll(fragment.groupSettingViewModel.userWrappers.toList())
            // Only the placeholder row is left
            if (fragment.allMembers.size == 1) {
                val first = fragment.allMembers.firstOrNull()
                if (first != null && first.emptyHolder) {
                    fragment.allMembers.clear()
                }
            }
            fragment.groupMemberEditAdapter.setUsers(fragment.allMembers)

            // The selected users are also removed from the cached non-manager list for groupId.
            // This step is skipped when that entry is missing or is not an ArrayList.
            with(fragment.groupSettingViewModel) {
                this.userWrappers.map {
                    it.groupUser
                }.let {
                    (this.nonManagerUsers[groupId] as? ArrayList<GroupUser>)?.removeAll(it.toList())
                }
            }
            fragment.pop()
            RxBus.getInstance().post(
                GroupInviteEvent(
                    groupId, list.map { it.groupUser }, isRemove = true
                )
            )

            LogUtil.info(
                fragment.getTagName(),
                "delGroupMember:  " +
                        "groupViewModel.allGroupUser.size = " + fragment.groupSettingViewModel.getNonManagerUsers(groupId).size
            )
        }
    }
}
