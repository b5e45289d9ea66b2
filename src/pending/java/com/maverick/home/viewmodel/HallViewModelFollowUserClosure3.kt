/*
 * Follows a recommended user through followRepository inside a coroutine, tagging the request with
 * a fixed venue string and the user's recommend reason. If the API reports an error, a banned-user
 * tip dialog either retries through model.followUser with confirmation set to true or calls
 * onFollowTipDialogClickNo. On ApiResult.Success, onSuccess runs on the main dispatcher.
 */
package com.maverick.home.viewmodel

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.followRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.base.component.ApiResult

class HallViewModelFollowUserClosure3(
    val user: LobbyProto.UserPB,
    val confirmed: Boolean,
    val context: Context,
    val model: HallViewModel,
    val onSuccess: () -> Unit,
    val onFollowTipDialogClickNo: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null fiUserRecommendReason is sent as an empty string, and confirmed becomes
        // confirmedForNSFW, so the dialog's retry sends true.
        followRepository.follow(
            userId = user.uid,
            amplitudeVenueType = "HomePage_PeopleYouMayKnow",
            suggestReason = user.amplitude.fiUserRecommendReason ?: "",
            confirmedForNSFW = confirmed,
            needReportAmp = true,
            apiErrorCallback = { _: Throwable ->
                showBannedUserFollowTipDialog(
                    context,
                    onYes = {
                        // Follow again, this time confirmed
                        model.followUser(context, user, true, onSuccess, HallViewModelFollowUserClosure2)
                    },
                    onNo = {
                        onFollowTipDialogClickNo()
                    }
                )
            }
        )
            .apply {
                if (this is ApiResult.Success<*>) {
                    // invoke suspends until onSuccess has returned on the main thread.
                    withContext(Dispatchers.Main) {
                        onSuccess()
                    }

                }
            }
    }
}
