/*
 * Callback with no arguments that, inside the activity's lifecycleScope, clears the phone-call
 * wait state on the SMS-code view, skipping it if no view is found.
 */
package com.maverick.login.activity

import androidx.lifecycle.lifecycleScope
import com.maverick.lobby.R
import com.maverick.login.widget.LoginInputSmsCodeView
import kotlinx.coroutines.launch

internal class LoginActivityGetPhoneCallCodeClosure1x2(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            activity.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode)
                ?.showRequestGetPhoneCallWait(false)
        }
    }
}
