/*
 * A suspend block that follows one user from the activity list through the follow repository,
 * tagging the source as "Activity". Success is reported through onSuccess, launched on the main
 * dispatcher of the scope passed in. If the repository asks for the banned-user tip dialog, the
 * dialog is shown on the main thread. Choosing yes hands the follow back to the model's followUser
 * with the same uid, reasons and onSuccess. Choosing no runs onFollowTipDialogClickNo.
 */
package com.maverick.home.viewmodel

import android.content.Context
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
        // The repository runs its callbacks on its IO context, so the UI callbacks are sent back
        // to the main thread.
        getFollowRepository().follow(
            uid,
            "Activity",
            suggestReason,
            confirmed,
            needReportAmp,
            onSuccess = {
                scope.launch(Dispatchers.Main) { onSuccess.invoke() }
            },
            onShowFollowTipDialog = {
                // Banned user: ask for confirmation, then retry the follow as confirmed
                if (context != null) {
                    // With a null context no dialog can appear, so the follow ends here and
                    // neither onSuccess nor onFollowTipDialogClickNo runs.
                    scope.launch(Dispatchers.Main) {
                        showBannedUserFollowTipDialog(context, onYes = {
                            model.followUser(
                                context, uid, recommendReason,
                                true, suggestReason,
                                false,
                                onSuccess,
                                {}
                            )
                        }, onNo = {
                            onFollowTipDialogClickNo.invoke()
                        })
                    }
                }
            }
        )
    }
}
