/*
 * Runs a follow request for one user as a suspending coroutine body, then reports the resulting
 * relationship on the main thread. If the repository's failure callback runs and a context is
 * present, it shows a tip dialog. Choosing yes restarts the follow through the view model, and
 * choosing no invokes the caller's callback. Without a context, the failure shows nothing.
 */
package com.maverick.common.room.viewmodel

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RoomViewModelFollowUserClosure3(
    private val user: LobbyProto.UserPB,
    private val amplitudeVenueType: String?,
    private val suggestReason: String?,
    private val confirmed: Boolean,
    private val needReportAmp: Boolean,
    private val context: Context?,
    private val model: RoomViewModel,
    private val onSuccess: (Int) -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val results = getFollowRepository().follow(
            user.uid,
            amplitudeVenueType,
            suggestReason,
            confirmed,
            needReportAmp
        ) { _ ->
            // On failure, ask whether to follow anyway; confirming retries with confirmed = true
            context?.also {
                showBannedUserFollowTipDialog(
                    it,
                    onYes = {
                        model.followUser(it, true, false, user, amplitudeVenueType ?: "", suggestReason ?: "", onSuccess)
                    },
                    onNo = {
                        onFollowTipDialogClickNo.invoke()
                    }
                )
            }
        }
        // Nothing is reported if the persons list is empty or the result is not a success;
        // otherwise only the first person's relationship is reported.
        if (results is ApiResult.Success && results.data.personsList.size > 0) {
            withContext(Dispatchers.Main) {
                val relationship = results.data.personsList[0].relationship.toInt()
                onSuccess.invoke(relationship)
            }
        }
    }
}
