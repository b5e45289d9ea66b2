/*
 * Coroutine body for following a list of users. Because it implements a suspend function type
 * taking a CoroutineScope, it can be passed wherever a coroutine block is expected.
 */
package com.maverick.login.viewmodel

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.TaskExecutor
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.CoroutineScope

internal class LoginSearchUserViewModelFollowUsersClosure4(
    private val userList: List<LobbyProto.UserPB>,
    private val amplitudeVenue: String,
    private val confirmed: Boolean,
    private val onSuccess: () -> Unit,
    private val context: Context,
    private val viewModel: LoginSearchUserViewModel,
    private val onFollowTipDialogClickNo: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The confirmed flag and onSuccess go straight to the repository. The failure lambda
        // builds the tip runnable from this object's own fields, so the dialog's yes closure gets
        // the same list, venue and onSuccess. The no path reaches onFollowTipDialogClickNo.
        getFollowRepository().followUsers(userList, amplitudeVenue, confirmed, onSuccess) {
            // When following fails, offer the banned-user follow tip dialog
            TaskExecutor.getInstance().post(
                FollowUsersTipRunnable(
                    context,
                    viewModel,
                    userList,
                    amplitudeVenue,
                    onSuccess,
                    onFollowTipDialogClickNo
                )
            )
        }
    }
}
