/*
 * Tells the server that sign-up has finished, as a suspend function that performs the request on
 * the IO dispatcher. It returns early when offline or without an API token. The outcome is only
 * logged as success or failure and is not returned to the caller.
 */
package com.maverick.base.util.login

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiService
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoginUtilSignUpFinishClosure1x1 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!NetworkUtil.isNetworkAvailable() || !LoginUtil.hasApiToken()) {
            return
        }
        LogUtil.info(LoginUtil.TAG, "signUpFinish()--- come in")
        withContext(Dispatchers.IO) {
            val result =
                ApiService.defaultApi.finishSignUp()
            // Neither branch retries or reports upward, so a failed finishSignUp leaves no trace
            // beyond the log line.
            when (val data = processApiResponse(result)) {
                is ApiResult.Success -> {
                    LogUtil.info(LoginUtil.TAG, "signUpFinish()--- success")
                }
                is ApiResult.Failure -> {
                    LogUtil.info(LoginUtil.TAG, "signUpFinish()--- Failure")
                }
            }
        }
    }
}
