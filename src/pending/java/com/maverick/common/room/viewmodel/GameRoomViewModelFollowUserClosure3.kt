/*
 * Suspend block that asks followRepository to follow the given user. When the call returns
 * ApiResult.Success with a non-empty personsList, it switches to the main dispatcher and runs a
 * block built from onSuccess and that result. API errors go to a
 * GameRoomViewModelFollowUserResultsClosure3x1, built from the context, view model, user and both
 * callbacks.
 */
package com.maverick.common.room.viewmodel

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.common.profile.repository.followRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameRoomViewModelFollowUserClosure3(
    private val user: LobbyProto.UserPB,
    private val confirmed: Boolean,
    private val context: Context?,
    private val viewModel: GameRoomViewModel,
    private val onSuccess: (Int) -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
         // The venue type is fixed to "Suggestions", and confirmed is passed through as
         // confirmedForNSFW.
         val res = followRepository.follow(
            userId = user.uid,
            amplitudeVenueType = "Suggestions",
            confirmedForNSFW = confirmed,
            needReportAmp = true,
            apiErrorCallback = GameRoomViewModelFollowUserResultsClosure3x1(
                context,
                viewModel,
                user,
                onSuccess,
                onFollowTipDialogClickNo
            )
        )
        if (res is ApiResult.Success){
            // When personsList is empty, onSuccess is never scheduled, even though the call
            // succeeded.
            if (res.data.personsList.size>0){
                withContext(Dispatchers.Main, GameRoomViewModelFollowUserClosure3x1(onSuccess, res))
            }
        }
    }
}
