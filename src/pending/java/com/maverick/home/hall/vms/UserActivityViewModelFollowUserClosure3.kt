/*
 * Follows a user from an activity entry through the follow repository, after turning
 * recommendReason into a referrer label. If the API error callback fires and a context is present,
 * a banned-user follow tip dialog is shown. Choosing yes calls viewModel.followUser again with
 * confirmed set to true, and choosing no calls onFollowTipDialogClickNo. On success, onSuccess
 * runs on the main dispatcher.
 */
package com.maverick.home.hall.vms

import android.content.Context
import com.maverick.base.entity.UserActivity
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.base.component.ApiResult

internal class UserActivityViewModelFollowUserClosure3(
    private val recommendReason: Int,
    private val uid: String,
    private val confirmed: Boolean,
    private val context: Context?,
    private val viewModel: UserActivityViewModel,
    private val userActivity: UserActivity,
    private val onSuccess: () -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Reason 1 maps to "FacebookFriend" and reason 2 to "YourContact". Every other value gets
        // the empty label.
        val refer = when (recommendReason) {
            1 -> "FacebookFriend"
            2 -> "YourContact"
            else -> ""
        }
        val results = getFollowRepository().follow(uid,
            "Activity",
            refer,
            confirmed,
            needReportAmp = true,
            apiErrorCallback = {
                context?.let { ctx ->
                    showBannedUserFollowTipDialog(ctx, onYes = {
                        viewModel.followUser(
                            ctx,
                            userActivity,
                            uid,
                            recommendReason,
                            true,
                            onSuccess = onSuccess
                        )
                    }, onNo = onFollowTipDialogClickNo)
                }
            })
        when (results) {
            is ApiResult.Success -> {
                // A success whose personsList is empty does not call onSuccess.
                val userPB = results.data.personsList.firstOrNull()
                if (userPB != null) {
                    // Switches to the main dispatcher so onSuccess runs on the UI thread,
                    // whichever dispatcher ran this block.
                    withContext(Dispatchers.Main) {
                        onSuccess()
                    }
                }
            }
            is ApiResult.Failure -> {
            }
        }
    }
}
