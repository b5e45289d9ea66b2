/*
 * Rebuilds the default selection list on the fragment: header, spacer, then the view model's
 * newGroupUsers.
 */
package com.maverick.group.fragment

import com.maverick.common.group.viewmodel.EmptyItem
import com.maverick.common.group.viewmodel.GroupMemberItem
import com.maverick.common.group.viewmodel.ListItem

internal class NewGroupChatFragmentInitClickOnScrollStateChangedClosure5x1(private val fragment: NewGroupChatFragment) :
    Function1<Boolean, Unit> {
    /**
     * isMax is ignored, so every call clears and rebuilds the list.
     */
    override fun invoke(isMax: Boolean) {
        fragment.userAdapter.clear()
        fragment.userAdapter.addItems(mutableListOf<ListItem>().also { list ->
            list.add(GroupMemberItem())
            list.add(EmptyItem())
            list.addAll(fragment.viewModel.newGroupUsers)
        })
    }
}
