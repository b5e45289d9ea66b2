/*
 * Writes the given add-friend activities through the view model's repository when run as a suspend
 * block, doing nothing if the repository is null.
 */
package com.maverick.home.viewmodel

import com.maverick.base.database.entity.AddFriendActivity
import kotlinx.coroutines.CoroutineScope

class AddFriendsViewModelInsertUserListClosure(
    private val viewModel: AddFriendsViewModel,
    private val userActivitys: List<AddFriendActivity>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository?.insertOrUpdateAll(userActivitys)
    }
}
