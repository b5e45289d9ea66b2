/*
 * Sends the given push-settings value to the update endpoint, wraps the response through
 * processApiResponse, and hands the success data or the error to the matching callback on the main
 * dispatcher.
 */
package com.maverick.common.profile.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sends the new push settings and reports the result on the main thread.
internal class SettingViewModelUpdateUserPushSettingsClosure3(
    private val pushSettings: Int,
    private val onSuccess: (LobbyProto.EnumResponse) -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * Only the callback calls below switch to Main; the request itself starts in the caller's
     * context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Any ApiResult kind other than Success or Failure falls to the else branch and calls
        // neither callback.
        when (val result = processApiResponse(ApiServices.api.updatePushSettings(pushSettings))) {
            is ApiResult.Success -> withContext(Dispatchers.Main) {
                onSuccess(result.data)
            }
            is ApiResult.Failure -> withContext(Dispatchers.Main) {
                onFailed(result.error)
            }
            else -> Unit
        }
    }
}
