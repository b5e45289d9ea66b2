/*
 * Shows the login waiting view, then requests the Facebook login profile for the given identifier,
 * token and account type. The outcome goes to the activity's thirdLoginProfileListener, not back
 * to this closure.
 */
package com.maverick.login.activity

import androidx.lifecycle.lifecycleScope
import com.maverick.base.modules.ShareThirdModule
import com.maverick.lobby.R

internal class LoginActivityHandleTryThirdLoginRespCodeClosure2(
    private val activity: LoginActivity,
    private val identifier: String,
    private val token: String,
    private val accountType: Int
) : () -> Unit {
    override fun invoke() {
        // The waiting view is started before the profile request, so it is already showing while
        // the request runs.
        activity.loginWidgetViewModel.showLoginWaitingAndThenGone(
            activity.findViewById(R.id.viewLoginWait),
            activity.lifecycleScope
        )
        ShareThirdModule.service.getFbLoginProfile(
            identifier,
            token,
            accountType,
            activity.thirdLoginProfileListener
        )
    }
}
