/*
 * Runs a follow request as a suspending block, passing the captured user id, venue type, NSFW
 * confirmation and report flags to the follow repository. An error callback built from the
 * context, view model, user id, venue type and both callbacks is handed over for API errors.
 */
package com.maverick.common.viewmodel

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UserProfileViewModelFollowMayKnowPeopleClosure3(
    private val userId: String,
    private val amplitudeVenueType: String,
    private val confirmedForNSFW: Boolean,
    private val needReportAmp: Boolean,
    private val context: Context?,
    private val model: UserProfileViewModel,
    private val onSuccess: (Any?) -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val followRepository = getFollowRepository()
        val result = followRepository.follow(
            userId = userId,
            amplitudeVenueType = amplitudeVenueType,
            confirmedForNSFW = confirmedForNSFW,
            needReportAmp = needReportAmp,
            apiErrorCallback = UserProfileViewModelFollowMayKnowPeopleResultsClosure3x1(
                context, model, userId, amplitudeVenueType,
                onSuccess, onFollowTipDialogClickNo
            )
        )

        // Only a success goes on; other results end here. The second closure, given onSuccess and
        // the result, runs on the main dispatcher.
        if (result is ApiResult.Success) {
            withContext(Dispatchers.Main, UserProfileViewModelFollowMayKnowPeopleClosure3x1(onSuccess, result))
        }
    }
}
