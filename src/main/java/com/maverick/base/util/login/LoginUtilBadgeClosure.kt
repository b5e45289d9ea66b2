/*
 * Reports the current login type to the server as a badge update and logs whether the call
 * succeeded or failed. It runs as a suspend function over a CoroutineScope and does the request on
 * the IO dispatcher. The result is only logged: it is not returned or stored.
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

internal class LoginUtilBadgeClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both a connection and a stored API token are required; without either, nothing is sent
        // or logged.
        if (!NetworkUtil.isNetworkAvailable() || !LoginUtil.hasApiToken()) {
            return
        }
        LogUtil.info(LoginUtil.TAG, "badge()--- come in")
        withContext(Dispatchers.IO) {
            val result =
                ApiService.defaultApi.updateBadge(badge = LoginUtil.loginType)
            // processApiResponse turns the raw result into Success or Failure, and both branches
            // only log, so a failure is not retried.
            when (val data = processApiResponse(result)) {
                is ApiResult.Success -> {
                    LogUtil.info(LoginUtil.TAG, "badge()--- success")
                }
                is ApiResult.Failure -> {
                    LogUtil.info(LoginUtil.TAG, "badge()--- Failure")
                }
            }
        }
    }
}
