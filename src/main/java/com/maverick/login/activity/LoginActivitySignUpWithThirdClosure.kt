package com.maverick.login.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body for the nickname step's "done" after a third-party login (Facebook, Snapchat,
 * Google): signs up with the stored third-party identity (see signUpWithThird).
 */
internal class LoginActivitySignUpWithThirdClosure(
    private val activity: LoginActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.signUpWithThird()
    }
}
