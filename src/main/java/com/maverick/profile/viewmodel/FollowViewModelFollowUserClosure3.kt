/*
 * Follows a user from the profile screen, tagging the request with the "Profile" venue type and
 * the NSFW confirmation and reporting flags. API errors go to a callback built from the context,
 * model, user and both callbacks. A success that carries at least one person is then handed,
 * together with onSuccess, to a block run on the main dispatcher.
 */
package com.maverick.profile.viewmodel

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FollowViewModelFollowUserClosure3(
    val user: User,
    val confirmed: Boolean,
    val needReportAmp: Boolean,
    val context: Context?,
    val model: FollowViewModel,
    val onSuccess: (relationship: Int) -> Unit,
    val onFollowTipDialogClickNo: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = getFollowRepository()
        val result = repository.follow(user.uid,
            amplitudeVenueType = "Profile",
            confirmedForNSFW = confirmed,
            needReportAmp = needReportAmp,
            apiErrorCallback = FollowViewModelFollowUserResultsClosure3x1(context, model, user, onSuccess, onFollowTipDialogClickNo))
        // An empty personsList is treated as no result, so onSuccess is not reached even when the
        // request succeeded.
        if (result is ApiResult.Success && result.data.personsList.size > 0) {
            withContext(Dispatchers.Main, FollowViewModelFollowUserClosure3x1(onSuccess, result))
        }
    }
}
