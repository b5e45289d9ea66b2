/*
 * Rebuilds the user adapter from the fragment's userList, replacing every row; it does nothing
 * while userAdapter is still null.
 */
package com.maverick.search.fragment

import com.maverick.base.entity.search.SearchUserData
import kotlinx.coroutines.CoroutineScope

/**
 * Refills the user adapter from the fragment's current user list.
 */
class SearchUserOnChatFragmentUpdateListClosure(
    private val fragment: SearchUserOnChatFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val dataSet = fragment.userList.map { SearchUserData(it) }
        fragment.userAdapter?.clear()
        fragment.userAdapter?.addItems(dataSet)
    }
}
