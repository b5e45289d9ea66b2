/*
 * Suspend block that asks the repository to promote the current user to speaker, then reports the
 * outcome on the main dispatcher. Success runs onSuccess; failure passes the error to onFailed and
 * then shows a toast.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.util.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.ToastUtils

internal class RoomViewModelPromoteMySelfToSpeakerClosure3(
    private val viewModel: RoomViewModel,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = viewModel.repository.promoteMySelfToSpeaker()) {
            is ApiResult.Success -> {
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            }
            is ApiResult.Failure -> {
                withContext(Dispatchers.Main) {
                    onFailed(result.error)

                    // The toast appears only after onFailed returns. Its text comes from
                    // ApiErrorParser applied to the whole Failure result, not just result.error.
                    ToastUtils.show(
                        AppContext.getContext(),
                        ApiErrorParser.getNetworkErrorMessage(result)
                    )
                }
            }
        }
    }
}
