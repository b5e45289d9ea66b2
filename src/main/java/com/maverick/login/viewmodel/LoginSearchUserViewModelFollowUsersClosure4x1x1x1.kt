/*
 * Calls followUsers again for the captured list and venue with confirmed set to true, keeping
 * onSuccess. Failures go to FollowUsersErrorIgnored and a no-click goes to FollowUsersNoOpAction,
 * so this second call reports nothing back on those paths.
 */
package com.maverick.login.viewmodel

import android.content.Context
import com.maverick.base.proto.LobbyProto.UserPB

class LoginSearchUserViewModelFollowUsersClosure4x1x1x1(private val viewModel: LoginSearchUserViewModel, private val context: Context, private val userList: List<UserPB>, private val amplitudeVenue: String, private val onSuccess: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        viewModel.followUsers(
            context = context,
            userList = userList,
            amplitudeVenue = amplitudeVenue,
            confirmed = true,
            onSuccess = onSuccess,
            onFailed = FollowUsersErrorIgnored,
            onFollowTipDialogClickNo = FollowUsersNoOpAction
        )
    }

}
