/*
 * Suspending block that stores the given activities through the view model's user list repository.
 * Nothing is inserted when that repository is null.
 */
package com.maverick.home.hall.vms

import com.maverick.base.entity.UserActivity
import kotlinx.coroutines.CoroutineScope

internal class UserActivityViewModelInsertUserListClosure1x1(
    private val viewModel: UserActivityViewModel,
    private val userActivitys: List<UserActivity>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getUserListRepository()?.insert(userActivitys)
    }
}
