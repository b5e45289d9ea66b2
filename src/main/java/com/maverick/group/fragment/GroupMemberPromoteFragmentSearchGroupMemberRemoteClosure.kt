/*
 * Handles the users returned by a remote group-member search. Each one is wrapped as a
 * GroupUserWrapper tied to the fragment's groupId and appended to searchResults, which is then
 * passed to the adapter.
 */
package com.maverick.group.fragment

import android.view.View
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R

internal class GroupMemberPromoteFragmentSearchGroupMemberRemoteClosure(
    private val fragment: GroupMemberPromoteFragment,
    private val refresh: Boolean
) : (List<LobbyProto.UserPB>) -> Unit {
    override fun invoke(value: List<LobbyProto.UserPB>) {
        fragment.progressDialog.dismiss()
        // With refresh false, results build up across calls. An empty reply then keeps the earlier
        // rows and leaves the no-result view hidden.
        if (refresh) {
            fragment.searchResults.clear()
        }
        fragment.searchResults.addAll(value.map {
            GroupUserWrapper(
                GroupUser(
                    it,
                    fragment.groupId
                )
            )
        })
        fragment.groupMemberEditAdapter.setUsers(fragment.searchResults)
        fragment.requireView().findViewById<View>(R.id.searchNoResultView)
            .setVisible(fragment.searchResults.isEmpty())
    }
}
