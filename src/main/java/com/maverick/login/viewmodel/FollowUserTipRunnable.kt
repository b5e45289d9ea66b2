/*
 * Wraps the single-user follow tip dialog in a Runnable so it can be queued and shown later. When
 * run, it shows the banned-user follow dialog: the yes closure gets the view model, context, user,
 * venue, reason and success callback, and the no closure wraps the caller's callback.
 */
package com.maverick.login.viewmodel

import android.content.Context
import com.maverick.base.database.entity.User
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog

class FollowUserTipRunnable(
    private val context: Context,
    private val viewModel: LoginSearchUserViewModel,
    private val user: User,
    private val amplitudeVenue: String,
    private val suggestReason: String,
    private val onSuccess: () -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit
): Runnable{
    override fun run() {
        showBannedUserFollowTipDialog(
            context,
            onYes = LoginSearchUserViewModelFollowUserClosure3x1x1x1(
                viewModel,
                context,
                user,
                amplitudeVenue,
                suggestReason,
                onSuccess
            ),
            onNo = LoginSearchUserViewModelFollowUserClosure3x1x1x2(onFollowTipDialogClickNo)
        )
    }
}
