package com.maverick.login.activity

/**
 * Sends the received string straight to bindPhone.
 */
internal class LoginVerifyPhoneActivityInitViewClosure2(
    val activity: LoginVerifyPhoneActivity
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        activity.bindPhone(it)
    }
}
