package com.maverick.home.viewmodel

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body that follows one user from the activity list, with source tag "Activity"; a
 * banned-user tip dialog can retry the follow as confirmed.
 */
class UserActivityViewListModelFollowUserClosure3(
    private val uid: String,
    private val suggestReason: String,
    private val confirmed: Boolean,
    private val needReportAmp: Boolean,
    private val context: Context?,
    private val model: UserActivityViewListModel,
    private val recommendReason: Int,
    private val onSuccess: () -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val followRepository = getFollowRepository()
        val results = followRepository.follow(
            uid,
            "Activity",
            suggestReason,
            confirmed, needReportAmp
        ) {
            // Banned user: ask for confirmation, then retry the follow as confirmed
            if (context != null) {
                // The retry passes confirmed as true and an empty no-callback, so a second tip
                // dialog's "no" does nothing.
                showBannedUserFollowTipDialog(context, onClickYes = {
                    model.followUser(
                        context, uid,  recommendReason,
                        true,  suggestReason,
                        false,
                        onSuccess,
                        {}
                    )
                })
                {
                    onFollowTipDialogClickNo.invoke()
                }
            }
        }
        // onSuccess runs only on Success with at least one person returned; failures and empty
        // lists stay silent.
        if (results is ApiResult.Success){
            val userPB = results.data.personsList.firstOrNull()
            if (userPB!=null){
                // onSuccess is switched to the main thread, since it may touch UI.
                withContext(Dispatchers.Main) {
                    onSuccess.invoke()
                }
            }
        }
    }
}
