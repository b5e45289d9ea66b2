/*
 * Calls getSmsCode(false) on the held activity each time it is invoked.
 */
package com.maverick.login.activity

internal class LoginVerifyPhoneActivityInitViewClosure(val activity: LoginVerifyPhoneActivity) : Function0<Unit> {
    override fun invoke() {
        activity.getSmsCode(false)
    }
}
