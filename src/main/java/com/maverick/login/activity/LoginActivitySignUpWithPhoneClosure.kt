package com.maverick.login.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body for the nickname step's "done" on the phone path: signs up with the verified
 * phone number (see signUpWithPhone).
 */
internal class LoginActivitySignUpWithPhoneClosure(
    private val activity: LoginActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.signUpWithPhone()
    }
}
