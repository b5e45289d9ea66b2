/*
 * Suspending block that asks the repository's dao for up to 20 stored activities for activityTime.
 * It returns null when the repository or its dao is null.
 */
package com.maverick.home.hall.vms

import com.maverick.base.entity.UserActivity
import kotlinx.coroutines.CoroutineScope

internal class UserActivityViewModelUserActivityListDbListClosure2x1(
    private val viewModel: UserActivityViewModel,
    private val activityTime: Long
) : suspend (CoroutineScope) -> List<UserActivity>? {

    override suspend fun invoke(scope: CoroutineScope): List<UserActivity>? {
        return viewModel.getUserListRepository()?.dao?.queryUserActivities(activityTime, 20)
    }
}
