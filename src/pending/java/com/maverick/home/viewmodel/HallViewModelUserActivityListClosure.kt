/*
 * A coroutine block that fetches the user activity list on the IO dispatcher. It counts the
 * distinct activities newer than the stored read time and posts that count to the view model's
 * count LiveData. While a user is signed in, the mapped list is also saved through a
 * UserActivityRepository cached on the view model. When signed out, the cached repository is
 * cleared.
 */
package com.maverick.home.viewmodel

import com.maverick.base.util.ViewUtils
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.entity.UserActivity
import com.maverick.base.proto.LobbyProto
import util.ApiResultUtils
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils
import kotlinx.coroutines.withContext
import account.CurrentUserProvider
import com.maverick.base.component.ApiResult
import mapper.BadgeMapper
import v7.UserActivityRepository
import api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class HallViewModelUserActivityListClosure(
    private val hallViewModel: HallViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) { ApiClient.chatApi.getUserActivity(100) }
        Logger.log(hallViewModel.TAG, "userActivityList:  userActivitysCount = ${result.body()?.userActivitysCount}")
        val response = ApiResultUtils.fromNetwork(result)
        // Any failure returns before the repository or the count is touched.
        if (response !is ApiResult.Success) {
            return
        }
        val uniqueSet = HashSet<Any?>()
        // Keeps only the first activity for each activityId, so ids a, b, a leave two items.
        val distinct = toUserActivities(response.data).filter { uniqueSet.add(it.activityId) }
        // An activity timed exactly at the read time is not counted.
        val activitys = distinct.filter { it.activityTime > PreferenceUtils.getActivityReadTime() }
        // The repository is only kept while a user is signed in
        val dao = if (CurrentUserProvider.isLoggedIn()) {
            hallViewModel.job ?: UserActivityRepository(
                AppRoomDatabase
                    .getInstance(AppContextHolder.get())
                    .userActivityDao()
            )
        } else {
            null
        }
        // Storing null when signed out drops the cached repository, so a later signed-in run
        // builds a new one.
        hallViewModel.job = dao
        // Saves the full mapped list again, not the deduplicated one.
        dao?.saveActivities(toUserActivities(response.data))
        val countLiveData = hallViewModel._countLiveData
        if (ViewUtils.isMainThread()) {
            countLiveData.postValue(activitys.size)
        } else {
            countLiveData.postValue(activitys.size)
        }
        if (activitys.isEmpty() || activitys.last().activityTime < PreferenceUtils.getActivityReadTime()) {
            return
        }
    }

    /**
     * Maps each proto activity to a UserActivity entity and logs its content.
     */
    private fun toUserActivities(userActivityList: LobbyProto.UserActivityListPB): List<UserActivity> =
        userActivityList.userActivitysList.map {
            Logger.log("it====>${it.content}")
            BadgeMapper.toUserActivity(it)
        }
}
