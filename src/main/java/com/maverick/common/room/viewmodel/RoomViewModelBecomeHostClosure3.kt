/*
 * Suspending block that asks the view model's repository to make the current user host, then
 * reports the outcome on the main thread. On success it runs onSuccess; on failure it runs
 * onFailed with the error and shows a toast built from the network error message.
 */
package com.maverick.common.room.viewmodel

import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.util.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.ToastUtils

internal class RoomViewModelBecomeHostClosure3(
        private val viewModel: RoomViewModel,
        private val onSuccess: () -> Unit,
        private val onFailed: (Throwable) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.repository.becomeHost()
        // A result that is neither Success nor Failure matches no branch, so no callback runs and
        // no toast appears.
        if (result is ApiResult.Success) {
            withContext(Dispatchers.Main) {
                onSuccess.invoke()
            }
        } else if (result is ApiResult.Failure) {
            withContext(Dispatchers.Main) {
                onFailed.invoke(result.error)
                ToastUtils.show(
                        AppContext.context,
                        ApiErrorParser.getNetworkErrorMessage(result),
                )
            }
        }
    }
}
