/*
 * Implements a suspend lambda over a CoroutineScope, and the scope argument itself is unused.
 * Success and Failure results are each passed, with the matching callback, to a separate closure
 * object that withContext runs on Dispatchers.Main.
 */
package com.maverick.common.profile.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads one page of muted users and hands the result to the callbacks on the main thread.
internal class SettingViewModelGetMutedUserListClosure3(
    private val limit: Int,
    private val lastTimestamp: Long,
    private val onSuccess: (LobbyProto.UserList) -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // processApiResponse turns the raw response into an ApiResult. Any kind other than Success
        // or Failure reaches the empty else branch, so neither callback runs.
        when (val result = processApiResponse(ApiServices.api.getMutedUsers(limit, lastTimestamp))) {
            is ApiResult.Success -> withContext(
                Dispatchers.Main,
                SettingViewModelGetMutedUserListClosure3x1(onSuccess, result)
            )
            is ApiResult.Failure -> withContext(
                Dispatchers.Main,
                SettingViewModelGetMutedUserListClosure3x2(onFailed, result)
            )
            else -> {}
        }
    }
}
