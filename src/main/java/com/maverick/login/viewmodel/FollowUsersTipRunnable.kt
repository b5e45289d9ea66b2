/*
 * Multi-user counterpart of FollowUserTipRunnable. run() shows the banned-user follow tip dialog,
 * passing the whole user list, venue and success callback to the yes closure and the caller's no
 * callback to the no closure. LoginSearchUserViewModelFollowUsersClosure4 posts it when a bulk
 * follow fails.
 */
package com.maverick.login.viewmodel

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog

class FollowUsersTipRunnable(
    private val context: Context,
    private val viewModel: LoginSearchUserViewModel,
    private val userList: List<LobbyProto.UserPB>,
    private val amplitudeVenue: String,
    private val onSuccess: () -> Unit,
    private val onFollowTipDialogClickNo: () -> Unit
): Runnable{
    override fun run() {
        showBannedUserFollowTipDialog(
            context,
            onYes = LoginSearchUserViewModelFollowUsersClosure4x1x1x1(
                viewModel,
                context,
                userList,
                amplitudeVenue,
                onSuccess
            ),
            onNo = LoginSearchUserViewModelFollowUsersClosure4x1x1x2(onFollowTipDialogClickNo)
        )
    }
}
