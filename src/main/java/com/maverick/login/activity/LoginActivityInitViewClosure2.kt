/*
 * Passes the entered text straight to the activity's tryLogin.
 */
package com.maverick.login.activity

internal class LoginActivityInitViewClosure2(
    private val activity: LoginActivity
) : (String) -> Unit {
    override fun invoke(text: String) {
        activity.tryLogin(text)
    }
}
