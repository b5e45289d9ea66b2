/*
 * Sends a privacy-settings value to the server and routes the result to a success or failure
 * callback on the main dispatcher.
 */
package com.maverick.common.profile.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SettingViewModelUpdatePrivacySettingsClosure3(
    private val privacySettings: Int,
    private val onSuccess: (LobbyProto.EnumResponse) -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The request runs on whatever dispatcher invoked this closure; no IO switch is made here.
        val result = processApiResponse(ApiServices.api.updatePrivacySettings(privacySettings))
        // A result that is neither Success nor Failure calls neither callback.
        if (result is ApiResult.Success) {
            // The closure suspends until the callback returns on Main.
            withContext(Dispatchers.Main) {
                onSuccess.invoke(result.data)
            }
        } else if (result is ApiResult.Failure) {
            withContext(Dispatchers.Main) {
                onFailed.invoke(result.error)
            }
        }
    }
}
