/*
 * Suspend block that follows one user through the follow repository and, on success, passes the
 * returned person to onSuccess on the main thread. An API error reported through apiErrorCallback
 * opens the banned-user follow tip dialog instead. That dialog's answers lead back into the view
 * model or to onFollowTipDialogClickNo.
 */
package com.maverick.explore.viewmodels

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds every argument of one follow request, so the request can be passed wherever a suspend
 * (CoroutineScope) -> Unit is expected.
 */
internal class ExploreViewModelFollowUserClosure3(
    private val user: LobbyProto.UserPB,
    private val amplitudeVenueType: String,
    private val confirmed: Boolean,
    private val needReportAmp: Boolean,
    private val context: Context,
    private val model: ExploreViewModel,
    private val onSuccess: (LobbyProto.UserPB) -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val followRepository = getFollowRepository()
        val uid = user.uid
        // A null recommend reason is sent as an empty string.
        val amp = user.amplitude.fiUserRecommendReason ?: ""
        val results = followRepository.follow(
            uid,
            amplitudeVenueType,
            amp,
            confirmed,
            needReportAmp,
            apiErrorCallback = { _: Throwable ->
                // Banned-user tip: confirming retries the follow as already confirmed
                showBannedUserFollowTipDialog(
                    context,
                    onYes = {
                        model.followUser(context, user, true, amplitudeVenueType, false, onSuccess, {})
                    },
                    onNo = { onFollowTipDialogClickNo() }
                )
            }
        )
        // Only a Success result reaches onSuccess, and other results end the block here. The
        // switch to Dispatchers.Main runs the callback on the UI thread.
        if (results is ApiResult.Success) {
            withContext(Dispatchers.Main) {
                onSuccess(results.data.personsList[0])
            }
        }
    }
}
