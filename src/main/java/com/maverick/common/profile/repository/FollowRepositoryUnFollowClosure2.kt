/*
 * Unfollows one user. On success it takes the first returned person, updates the repository's user
 * manager, posts a FollowEvent on RxBus, runs UnFollowCountTask on Main and then reports an
 * "Unfollow" event. A failure is returned untouched with no side effects.
 */
package com.maverick.common.profile.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.thirdparty.amplitude.buildEventProperties
import com.maverick.base.thirdparty.amplitude.eventReport
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FollowRepositoryUnFollowClosure2(
    private val userId: String,
    private val repository: FollowRepository
) : suspend (CoroutineScope) -> ApiResult<LobbyProto.UserList> {

    override suspend fun invoke(scope: CoroutineScope): ApiResult<LobbyProto.UserList> =
        when (val response = processApiResponse(method = { followApi.unfollow(userId) })) {
            is ApiResult.Success -> {
                // Expects a success to hold at least one person, because index 0 throws on an
                // empty list.
                val result = response.data.personsList[0]
                val relationship = result.relationship.toInt()
                val uid = result.uid
                repository.updateUsersManager2(false, result)
                RxBus.getInstance().subject.onNext(FollowEvent(result))
                // withContext waits for the count update to finish, so the analytics report below
                // always comes after it.
                withContext(Dispatchers.Main, UnFollowCountTask(relationship, uid))

                eventReport(amplitudeEventName = "Unfollow", eventProperty = buildEventProperties(Pair("UserID", userId)))
                LogUtil.info(SocialRelationAmplitudeReporter.tag, "unfollowReport()---   取消关注 userId = $userId")

                response
            }
            is ApiResult.Failure -> response
        }

}
