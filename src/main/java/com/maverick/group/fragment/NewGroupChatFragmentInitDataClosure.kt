/*
 * Rebuilds the user list after data loads. It clears the adapter, hides the loading spinner, then
 * adds a header GroupMemberItem, an EmptyItem only when there are new-group users, and those users
 * in order.
 */
package com.maverick.group.fragment

import android.view.View
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.common.group.viewmodel.EmptyItem
import com.maverick.common.group.viewmodel.GroupMemberItem
import com.maverick.common.group.viewmodel.ListItem
import com.maverick.lobby.R

internal class NewGroupChatFragmentInitDataClosure(private val fragment: NewGroupChatFragment) :
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        fragment.userAdapter.clear()
        setVisible(
            fragment.view?.findViewById<View>(R.id.progressBarLoadingUser)!!,
            false
        )
        // Three users give five items: header, EmptyItem and the three users. No users gives only
        // the header. The Boolean argument is not read.
        val data = arrayListOf<ListItem>()
        data.add(GroupMemberItem())
        if (fragment.viewModel.newGroupUsers.isNotEmpty()) {
            data.add(EmptyItem())
        }
        data.addAll(fragment.viewModel.newGroupUsers)
        fragment.userAdapter.addItems(data)
    }
}
