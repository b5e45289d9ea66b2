package com.maverick.login.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body for thirdLoginListener.onLoginSuccess: continues the third-party login with the
 * SDK's identifier and token (see thirdLoginListenerOnThirdLoginSuccess).
 */
internal class LoginActivityThirdLoginListenerOnThirdLoginSuccessClosure1x1(
    private val type: Int,
    private val activity: LoginActivity,
    private val identifier: String,
    private val token: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.thirdLoginListenerOnThirdLoginSuccess(type, identifier, token)
    }
}
