/*
 * Replaces the fragment's list with the search results, preceded by a spacer.
 */
package com.maverick.group.fragment

import com.maverick.common.group.viewmodel.EmptyItem
import com.maverick.common.group.viewmodel.ListItem

internal class NewGroupChatFragmentInitClickOnScrollStateChangedClosure5x2(private val fragment: NewGroupChatFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(isMax: Boolean) {
        // A false isMax leaves the list untouched; unlike the default list, no GroupMemberItem
        // header is added.
        if (isMax) {
            fragment.userAdapter.clear()
            fragment.userAdapter.addItems(mutableListOf<ListItem>().also { list ->
                list.add(EmptyItem())
                list.addAll(fragment.viewModel.searchResults)
            })
        }
    }
}
