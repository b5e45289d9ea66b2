/*
 * Bulk-follows a list of users, written as a suspend lambda over a CoroutineScope. It reports an
 * "AddAll" event with the list size, then sends every uid in one follow call. On success it
 * updates AppUserManager, runs an IO step and two Main steps for each returned person, and passes
 * that person to UserUpdateHandler. It then reports each input user as "request" or "directfollow"
 * based on the expiry the server returned for them. On failure only NetworkError is handled, any
 * exception thrown while handling it is logged, and the raw ApiResult is returned in every case.
 */
package com.maverick.common.profile.repository

import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.SocialRelationAmplitudeReporter
import com.maverick.base.thirdparty.amplitude.buildEventProperties
import com.maverick.base.thirdparty.amplitude.eventReport
import com.maverick.base.util.LogUtil
import app.event.UserUpdateHandler
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FollowRepositoryFollowUsersClosure5(
    private val userList: List<LobbyProto.UserPB>,
    private val confirmed: Boolean,
    private val onSuccess: () -> Unit,
    private val amplitudeVenueType: String,
    private val onFailed: (Int, Throwable) -> Unit,
    private val onShowFollowTipDialog: (Throwable) -> Unit,
) : suspend (CoroutineScope) -> Any? {


    override suspend fun invoke(scope: CoroutineScope): Any? {
        val uids = userList.joinUids()
        //report amplitude numofpeople
        if (userList.isNotEmpty()) {
            val report = buildEventProperties(Pair("numofpeople", userList.size))
            eventReport(amplitudeEventName = "AddAll", eventProperty = report)
            LogUtil.info(SocialRelationAmplitudeReporter.tag, "addAllReport()---    $report")
        }

        // Maps uid to followRequestExpireAt, taken from the response, so the reporting loop over
        // the input list can find each user's expiry.
        val intervalMap = ConcurrentHashMap<String, Int>()
        val response = processApiResponse(method = {
            followApi.follow(uids, confirmed)
        })
        when (response) {
            is ApiResult.Success -> {
                val result = response.data.personsList
                AppUserManager.updateUsersForFollowAll(result)
                // Each withContext suspends until its block finishes, so persons are handled one
                // at a time, and the IO step runs before both Main steps.
                result.forEach {
                    val relationship = it.relationship.toInt()
                    val userId = it.uid
                    intervalMap[userId] = it.followRequestExpireAt

                    withContext(Dispatchers.IO, FollowRepositoryFollowClosure5x1x1(userId, relationship))

                    withContext(Dispatchers.Main, FollowRepositoryFollowClosure5x1x2(onSuccess))
                    withContext(Dispatchers.Main, FollowRepositoryFollowClosure5x1x3(relationship, userId))
                    UserUpdateHandler.update(it)

                    LogUtil.info("FollowRepository", "followUsers()---  Success")
                }
                // Walks the original input, not the response, so a user missing from the response
                // gets a null lookup and is reported as directfollow.
                userList.forEach {
                    val expiredTime = intervalMap[it.uid]
                    // a positive expiry time means a follow request was sent instead of a direct follow
                    if (expiredTime != null && expiredTime > 0) {
                        var fiSource = it.amplitude.fiUserRecommendReason
                        if (fiSource == null) {
                            fiSource = ""
                        }
                        SocialRelationAmplitudeReporter.reportFollow(
                            venue = amplitudeVenueType,
                            userId = it.uid,
                            suggestReason = fiSource,
                            type = "request"
                        )
                    } else {
                        var fiSource = it.amplitude.fiUserRecommendReason
                        if (fiSource == null) {
                            fiSource = ""
                        }
                        SocialRelationAmplitudeReporter.reportFollow(
                            venue = amplitudeVenueType,
                            userId = it.uid,
                            suggestReason = fiSource,
                            type = "directfollow"
                        )
                    }
                }
            }
            is ApiResult.Failure -> {
                // Wrapped so that an exception from onFailed or from the dialog step is logged
                // rather than escaping this invoke.
                runCatching {
                    (response.error as? Errors.NetworkError)?.let {
                        // Both checks are independent: a 400 with no exception calls onFailed and
                        // then shows the tip dialog, while a 400 that carries an exception only
                        // shows the dialog.
                        if (it.exception == null) {
                            onFailed.invoke(it.code, it)
                        }
                        if (it.code == 400) {
                            withContext(
                                Dispatchers.Main,
                                FollowRepositoryFollowClosure5x2x1(onShowFollowTipDialog, it)
                            )
                        }
                    }
                }.onFailure { e ->
                    CacheErrorLogger.logError(
                        t = e,
                        msg = "followUsers()--- Failure Exception = ",
                        tag = "FollowRepository"
                    )
                }
            }
        }
        // Returned on both branches, so the caller must still check Success or Failure itself.
        return response
    }
}
