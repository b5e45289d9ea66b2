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

/**
 * Rejects a follow request by deleting its activity on the server, then removes it locally and
 * reports the outcome to the caller.
 */
internal class AddFriendsViewModelDeleteActivityClosure3(
    private val userActivity: AddFriendActivity,
    private val model: AddFriendsViewModel,
    private val onSuccess: () -> Unit,
    private val onError: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = processApiResponse(ApiServices.api.deleteActivity(userActivity.activityId))) {
            is ApiResult.Success -> {
                SocialRelationAmplitudeReporter.reportHandleFollowRequest(
                    "reject",
                    userActivity.userId
                )
                // Listeners are notified before the row leaves userActivities, the reverse of the
                // confirm path.
                model.onActivityRemoved(userActivity)
                model.userActivities.remove(userActivity)
                val items = mutableListOf<ListItem>()
                // When no activities remain, the list collapses to whichever special items are
                // still present, add-friend before add-all; otherwise the list is left as is.
                if (model.userActivities.isEmpty()) {
                    if (model.specialItems.contains(model.addFriendItem)) {
                        items.add(model.addFriendItem)
                    }
                    if (model.specialItems.contains(model.addAllItem)) {
                        items.add(model.addAllItem)
                    }
                    // setValue is only allowed on the main thread
                    if (isMainThread()) {
                        model.itemsLiveData.setValue(items)
                    } else {
                        model.itemsLiveData.postValue(items)
                    }
                }
                // Callbacks fire only on Success or Failure; any other result calls neither.
                onSuccess()
            }
            is ApiResult.Failure -> {
                LogUtil.debug("followRequstDelete====>activityId=${userActivity.activityId}====Failure=${result.errorMessage}")
                onError()
            }
            else -> {}
        }
    }
}
