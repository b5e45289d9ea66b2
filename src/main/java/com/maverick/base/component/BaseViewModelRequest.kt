package com.maverick.base.component

import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the API call, parses the response into an ApiResult and then executes
 * the success or failure handler on the main thread.
 *
 * @param T The type of the response data
 * @param apiCall The suspending API call function
 * @param onSuccess Callback for successful response
 * @param showCommonErrorDialog Shows the common error dialog with the given message
 * @param onFailed Callback for failed response
 */
suspend fun <T : Any> processRequest(
    apiCall: suspend () -> retrofit2.Response<T>,
    onSuccess: (T?, Boolean) -> Unit,
    showCommonErrorDialog: (String) -> Unit,
    onFailed: () -> Unit
) {
    // The call runs on the caller's dispatcher; only the handlers below are switched to the main
    // thread.
    val response=apiCall.invoke()

    when (val result = processApiResponse(response)) {
        is ApiResult.Success -> {
            withContext(Dispatchers.Main) {
                handleSuccess(result, onSuccess)
            }
        }

        is ApiResult.Failure -> {
            // The cast assumes every failure carries a NetworkError; any other error type throws
            // ClassCastException here.
            val error = result.error as Errors.NetworkError
            val joinError = parseJoinError(result)
            // Failure handling, including the common error dialog, touches UI and so runs on the
            // main thread.
            withContext(Dispatchers.Main) {
                handleFailure(
                    joinError,
                    showCommonErrorDialog,
                    error,
                    onFailed
                )
            }
        }

        else -> Unit
    }
}
