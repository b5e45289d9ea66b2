package com.maverick.login.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body for thirdLoginProfileListener.onLoginSuccess: continues with the profile (avatar
 * and nickname) the SDK returned (see thirdLoginProfileListenerOnThirdLoginSuccess).
 */
internal class LoginActivityThirdLoginProfileListenerOnThirdLoginSuccessClosure1x1(
    private val activity: LoginActivity,
    private val avatar: String,
    private val type: Int,
    private val identifier: String,
    private val token: String,
    private val nickname: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.thirdLoginProfileListenerOnThirdLoginSuccess(avatar, type, identifier, token, nickname)
    }
}
