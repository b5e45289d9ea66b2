package com.maverick.login.activity

import kotlinx.coroutines.CoroutineScope
import com.maverick.login.activity.tryLogin as tryLoginWithCode

/**
 * Coroutine body started by LoginActivity.tryLogin once the 1000 ms guard has passed: logs in with
 * the entered verification code and handles the response (see the tryLogin extension).
 */
internal class LoginActivityTryLoginClosure(
    private val activity: LoginActivity,
    private val code: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The alias picks the suspending extension, not the activity's own tryLogin(code), which
        // launches this closure.
        activity.tryLoginWithCode(code)
    }
}
