/*
 * Calls followUser again for the captured user, venue and reason with confirmed set to true, so
 * the repository receives the verified flag. It keeps onSuccess but swaps the no-click handler for
 * FollowUserNoOpAction and sets needReportAmp to false.
 */
package com.maverick.login.viewmodel

import android.content.Context
import com.maverick.base.database.entity.User

class LoginSearchUserViewModelFollowUserClosure3x1x1x1(private val viewModel: LoginSearchUserViewModel, private val context: Context, private val user: User, private val amplitudeVenue: String, private val suggestReason: String, private val onSuccess: () -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.followUser(
            context = context,
            user = user,
            amplitudeVenue = amplitudeVenue,
            suggestReason = suggestReason,
            confirmed = true,
            onSuccess = onSuccess,
            onFollowTipDialogClickNo = FollowUserNoOpAction,
            needReportAmp = false
        )
    }
}
