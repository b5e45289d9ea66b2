/*
 * Callback with no arguments that, inside the activity's lifecycleScope, clears the next-step
 * waiting state on the step-go view, doing nothing if that view is absent.
 */
package com.maverick.login.activity

import androidx.lifecycle.lifecycleScope
import com.maverick.lobby.R
import com.maverick.login.widget.LoginStepGoView
import kotlinx.coroutines.launch

internal class LoginActivityGetSmsCodeClosure1x2(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            activity.findViewById<LoginStepGoView>(R.id.viewLoginStepGo)
                ?.showInputPhoneNextWaiting(false)
        }
    }
}
