/*
 * Asks the server for the add-friend activity list, passing limit, and hands the result to
 * AddFriendsViewModel as a suspend block taking a scope. On success the data is mapped,
 * deduplicated and filtered by the stored last-look time before updateUserList receives it, then
 * addFriendsLoaded becomes true. On failure updateUserList gets no list and addFriendsLoaded stays
 * unchanged.
 */
package com.maverick.home.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.updateValue
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper

class AddFriendsViewModelGetAddFriendListClosure(
    private val limit: Int,
    private val viewModel: AddFriendsViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = processApiResponse(
            ApiServices.api.getUserActivityList(
                limit,
                "",
                pageType = 1
            )
        )) {
            is ApiResult.Success -> {
                val activityList = result.data
                // 转换数据为 AddFriendActivity 列表并去重
                val userActivitys = ProtoMapper.toAddFriendActivityList(activityList)
                    .distinctBy { it.activityId }
                    .filter {
                        // 筛选 activityTime 大于 lastLookTime 的条目
                        it.activityTime > AppPrefs.getAddFriendsLastLookTime()
                    }
                // distinctBy keeps the first entry per activityId before filtering, so if that
                // entry is older than the last-look time, a newer duplicate is dropped too.
                viewModel.updateUserList(netList = userActivitys)
                LogUtil.debug("it=====>type=--" + activityList.moreData)
                viewModel.addFriendsLoaded.updateValue(true)
            }
            is ApiResult.Failure -> {
                LogUtil.debug("getAddFriends=====>onFailure")
                viewModel.updateUserList()
            }
        }
    }
}
