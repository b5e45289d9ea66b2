/*
 * Rejects one follow request by deleting its activity on the server. On success it reports the
 * rejection, drops the activity from the model and rebuilds the friend list before calling
 * onSuccess. On failure it logs and calls onError. The caller supplies both callbacks, and they
 * run on the main thread.
 */
package com.maverick.home.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.AddFriendActivity
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.util.LogUtil
import homeitems.ListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AddFriendsViewModelDeleteActivityClosure3(
    private val userActivity: AddFriendActivity,
    private val model: AddFriendsViewModel,
    private val onSuccess: () -> Unit,
    private val onError: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The server call is keyed by the activity id, while the analytics report uses the
        // requester's user id.
        when (val result = processApiResponse(ApiServices.api.deleteActivity(userActivity.activityId))) {
            is ApiResult.Success -> {
                SocialRelationAmplitudeReporter.reportHandleFollowRequest(
                    "reject",
                    userActivity.userId
                )
                // The cached copy goes first, then the row, and the list is rebuilt without it.
                model.onActivityRemoved(userActivity)
                model.userActivities.remove(userActivity)
                model.refreshFriends()
                // Callbacks fire only on Success or Failure, on the main thread; any other result
                // calls neither.
                withContext(Dispatchers.Main) { onSuccess() }
            }
            is ApiResult.Failure -> {
                // Model state is left untouched on failure, so the activity stays listed.
                LogUtil.debug("followRequstDelete====>activityId=${userActivity.activityId}====Failure=${result.getErrorMessage()}")
                withContext(Dispatchers.Main) { onError() }
            }
            else -> {}
        }
    }
}
