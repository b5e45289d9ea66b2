/*
 * Starts phone sign-in by asking the activity for an SMS code, passing false, and then reporting a
 * sign-in start of type "Phone".
 */
package com.maverick.login.activity

import com.maverick.base.thirdparty.amplitude.LoginAmp

internal class LoginActivityInitViewClosure(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        activity.getSmsCode(false)
        LoginAmp.startSignInWithReport("Phone")
    }
}
