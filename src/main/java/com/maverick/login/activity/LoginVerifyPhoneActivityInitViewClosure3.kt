package com.maverick.login.activity

/**
 * Same as LoginVerifyPhoneActivityInitViewClosure2, with the phone string passed to bindPhone.
 */
internal class LoginVerifyPhoneActivityInitViewClosure3(
    val activity: LoginVerifyPhoneActivity
) : Function1<String, Unit> {
    override fun invoke(phone: String) {
        activity.bindPhone(phone)
    }
}
