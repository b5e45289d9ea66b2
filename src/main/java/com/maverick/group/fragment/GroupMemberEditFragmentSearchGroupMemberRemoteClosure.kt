/*
 * Handles a remote member search result by closing the progress dialog, turning each user into a
 * wrapped group user for this group and showing the filtered list in the adapter.
 */
package com.maverick.group.fragment

import android.view.View
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.base.proto.LobbyProto.UserPB
import kotlin.jvm.internal.Lambda

internal class GroupMemberEditFragmentSearchGroupMemberRemoteClosure(
    private val fragment: GroupMemberEditFragment,
    private val refresh: Boolean
) : Lambda<Unit>(1), Function1<List<UserPB>, Unit> {
    override fun invoke(users: List<UserPB>) {
        fragment.progressDialog.dismiss()
        // A refresh replaces earlier results; otherwise the new users are appended after those
        // already listed.
        if (refresh) {
            fragment.filteredMembers.clear()
        }
        fragment.filteredMembers.addAll(users.map { item ->
            GroupUserWrapper(GroupUser(item, fragment.getGroupId()))
        })
        fragment.groupMemberEditAdapter.setUsers(fragment.filteredMembers)
        // The no-result view depends on the whole accumulated list, not just this batch, and the
        // !! throws if the fragment has no view.
        fragment.view?.findViewById<View>(R.id.searchNoResultView)!!
            .setVisible(fragment.filteredMembers.isEmpty())
    }
}
