/*
 * Shows the invalid-code tip on the code input view that matches the activity's current step. Any
 * other step value matches no branch and does nothing.
 */
package com.maverick.login.activity

import com.maverick.login.widget.LoginInputPhoneCallCodeView
import com.maverick.login.widget.LoginInputSmsCodeView
import com.maverick.lobby.R

internal class LoginActivityHandleTryLoginRespCodeClosure3(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        // 3 is the SMS code step, 4 the phone call code step
        when (activity.currentStep) {
            3 -> {
                // The ?. call skips the tip when findViewById returns null, for example if this
                // view is not in the current layout.
                activity.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode)?.showInvalidCodeTip()
            }

            4 -> {
                activity.findViewById<LoginInputPhoneCallCodeView>(R.id.viewLoginInputPhoneCallCode)
                    ?.showInvalidCodeTip()
            }
        }
    }
}
