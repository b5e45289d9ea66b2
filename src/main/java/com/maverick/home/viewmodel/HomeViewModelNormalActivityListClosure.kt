/*
 * Fetches up to 100 user activities starting from the model's last-looked id, keeping each
 * activityId once and only those newer than the stored last-look time. When an API token exists,
 * it saves them through a Room-backed repository that the model keeps. The kept count is then
 * published to newFriendCount. A failed response is only logged.
 */
package com.maverick.home.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.repository.NormalActivityRepository
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper

class HomeViewModelNormalActivityListClosure(private val model: HomeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The third argument is true only when a last-look id exists.
        val res = ApiServices.api.fetchUserActivityList(
            100,
            model.getNormalLastLookId(),
            model.getNormalLastLookId().isNotEmpty(),
            2,
        )
        val result = processApiResponse<LobbyProto.UserActivityListPB>(res)
        when (result) {
            is ApiResult.Success -> {
                LogUtil.info(model.TAG, "normalActivityList: ====${result.data}")
                // distinctBy keeps the first occurrence of each id, and the filter is strict: with
                // last-look time 5, activities at 5 and 7 leave only 7.
                val list = ProtoMapper.toNormalActivityList(result.data).distinctBy { it.activityId }
                    .filter { it.activityTime > AppPrefs.getNormalLastLookTime() }

                LogUtil.debugWithTag(
                    model.TAG,
                    "normalActivityList: ${list.size} lastId=${model.getAddFriendsLastLookId()}-"
                )

                // Without an API token the repository is dropped and nothing is stored; otherwise
                // an existing one is reused or created once.
                model.dbRepository = if (!LoginUtil.hasApiToken()) {
                    null
                } else {
                    model.dbRepository ?: NormalActivityRepository(AppRoomDatabase.getInstance(AppContext.context).normalActivityDao())
                }

                model.dbRepository?.insertOrUpdateAll(list)

                if (isMainThread()) {
                    // The published count is the filtered list size, whether or not it was stored.
                    model.newFriendCount.value = list.size
                } else {
                    model.newFriendCount.postValue(list.size)
                }
            }
            is ApiResult.Failure -> {
                LogUtil.debugWithThread(model.TAG,"normalActivityList: Failure")
            }
        }
    }
}
