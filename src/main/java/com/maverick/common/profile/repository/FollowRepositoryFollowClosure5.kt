package com.maverick.common.profile.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The follow flow for one user: sends the follow (confirmed when the verified-popup callback is
 * wanted), stores the returned user and relationship, tells the caller and the app, and reports
 * whether a request or a direct follow happened. A 400 answer means the server wants the follow
 * tip dialog shown; any other failure goes to onError.
 */
internal class FollowRepositoryFollowClosure5(
    private val userId: String,
    private val followPopupDialogVerifiedCallback: Boolean,
    private val repository: FollowRepository,
    private val source: String,
    private val reason: String,
    private val onSuccess: () -> Unit,
    private val onError: (Int, Throwable) -> Unit,
    private val onShowFollowTipDialog: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (val response = processApiResponse(method = { followApi.follow(userId, followPopupDialogVerifiedCallback) })) {
            is ApiResult.Success -> {
                val pb = response.data.personsList.firstOrNull { it.uid == userId }
                    ?: response.data.personsList.firstOrNull()
                if (pb == null) {
                    LogUtil.info("FollowRepository", "follow()---  empty response for $userId")
                    withContext(Dispatchers.Main) {
                        onError(-1, Errors.EmptyResultsError)
                    }
                    return
                }
                val relationship = pb.relationship.toInt()
                repository.updateUsersManager2(followPopupDialogVerifiedCallback, pb)
                withContext(Dispatchers.IO, FollowRepositoryFollowClosure5x1x1(pb.uid, relationship))
                withContext(Dispatchers.Main, FollowRepositoryFollowClosure5x1x2(onSuccess))
                withContext(Dispatchers.Main, FollowRepositoryFollowClosure5x1x3(relationship, pb.uid))
                RxBus.getInstance().post(FollowEvent(pb))
                // A positive expiry means a follow request waits for the other user's approval.
                SocialRelationAmplitudeReporter.reportFollow(
                    venue = source,
                    userId = pb.uid,
                    suggestReason = reason,
                    type = if (pb.followRequestExpireAt > 0) "request" else "directfollow"
                )
            }
            is ApiResult.Failure -> {
                val error = response.error
                val code = (error as? Errors.NetworkError)?.code ?: -1
                if (error is Errors.NetworkError && code == 400) {
                    withContext(Dispatchers.Main, FollowRepositoryFollowClosure5x2x1(onShowFollowTipDialog, error))
                } else {
                    withContext(Dispatchers.Main) {
                        onError(code, error)
                    }
                }
            }
        }
    }
}
