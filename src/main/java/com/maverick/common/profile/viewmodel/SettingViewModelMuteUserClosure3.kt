/*
 * Implements the mute or unmute request as a suspend lambda over a CoroutineScope, with the flag
 * passed straight to muteUser. Success and Failure are both handled on Dispatchers.Main. Any other
 * result kind is dropped, so neither callback runs.
 */
package com.maverick.common.profile.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.thirdparty.RxBus
import events.UserNotificationMuteStateChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sends the mute request and, on success, broadcasts the new mute state before notifying the caller.
internal class SettingViewModelMuteUserClosure3(
    private val userId: String,
    private val mute: Boolean,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (val apiResult = processApiResponse(ApiServices.api.muteUser(userId, mute))) {
            is ApiResult.Success -> withContext(Dispatchers.Main) {
                // Rx subjects call onNext on the calling thread, so subscribers without their own
                // scheduler get the event on the main thread.
                RxBus.getInstance().subject.onNext(
                    UserNotificationMuteStateChanged(userId, mute)
                )
                onSuccess()
            }
            is ApiResult.Failure -> {
                withContext(Dispatchers.Main) {
                    // Only the Throwable inside the Failure reaches the caller, not the Failure
                    // object itself.
                    onFailed(apiResult.error)
                }
            }
            else -> {}
        }
    }
}
