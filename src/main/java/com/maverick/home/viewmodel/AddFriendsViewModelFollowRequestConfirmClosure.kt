/*
 * Accepts one follow request by the requester's user id and, on success, syncs local state from
 * the returned user proto. That proto is mapped to a user for AppUserManager and also passed
 * unchanged to UserUpdateHandler, while the pending activity is dropped from the model. Failure
 * only logs: the activity stays, and no callback signals the outcome.
 */
package com.maverick.home.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.AddFriendActivity
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.util.LogUtil
import app.event.UserUpdateHandler
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper

internal class AddFriendsViewModelFollowRequestConfirmClosure(
    private val userActivity: AddFriendActivity,
    private val model: AddFriendsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = processApiResponse(ApiServices.api.acceptFollowRequest(userActivity.userId))) {
            is ApiResult.Success -> {
                SocialRelationAmplitudeReporter.reportHandleFollowRequest(
                    "accept",
                    userActivity.userId
                )
                AppUserManager.updateUser4MyAcceptFollowRequest(ProtoMapper.toUser(result.data))
                // Unlike the reject path, the row leaves userActivities before onActivityRemoved
                // is called.
                model.userActivities.remove(userActivity)
                model.onActivityRemoved(userActivity)
                UserUpdateHandler.onUserUpdated(result.data)
            }
            is ApiResult.Failure -> {
                LogUtil.debug("acceptFollowRequest====>Failure=userId=${userActivity.userId}---${result.getErrorMessage()}")
            }
            else -> {}
        }
    }
}
