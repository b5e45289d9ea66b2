/*
 * A Throwable handler that shows the banned-user follow tip dialog when a context exists. Yes
 * retries the follow through the view model, and no runs onFollowTipDialogClickNo.
 */
package com.maverick.common.viewmodel

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog

class UserProfileViewModelFollowMayKnowPeopleResultsClosure3x1(
    private val context: Context?,
    private val viewModel: UserProfileViewModel,
    private val userId: String,
    private val amplitudeVenueType: String,
    private val onSuccess: (Any?) -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // With a null context, nothing is shown and the throwable is dropped.
        context?.let {
            showBannedUserFollowTipDialog(
                it,
                onYes = {
                    viewModel.followUser(it, true, false, userId, amplitudeVenueType, onSuccess)
                },
                onNo = {
                    onFollowTipDialogClickNo.invoke()
                }

            )
        }
    }
}
