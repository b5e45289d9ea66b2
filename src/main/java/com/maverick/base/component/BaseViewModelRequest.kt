package com.maverick.base.component

import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.showToast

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
            val joinError = ApiErrorParser.parseJoinError(result)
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

/**
 * An EnumResponse counts as successful only with code SUCCESS; a FAILED one also shows the server
 * message when it has one. Data of any other type is successful.
 */
private fun <T : Any> handleSuccess(result: ApiResult.Success<T>, onSuccess: (T?, Boolean) -> Unit) {
    val data = result.data
    if (data is LobbyProto.EnumResponse) {
        when (data.code) {
            LobbyProto.ResponseCode.SUCCESS -> onSuccess(data, true)
            LobbyProto.ResponseCode.FAILED -> {
                onSuccess(data, false)
                if (data.message.isNotBlank()) {
                    AppContext.context.showToast(data.message)
                }
            }
            else -> onSuccess(data, false)
        }
    } else {
        onSuccess(data, true)
    }
}

/**
 * An alert opens the common error dialog; otherwise the server's content, or failing that the
 * error's own message, is shown as a toast. onFailed runs last in every case.
 */
private fun handleFailure(
    joinError: ErrorMsg,
    showCommonErrorDialog: (String) -> Unit,
    error: Errors.NetworkError,
    onFailed: () -> Unit
) {
    when {
        ApiErrorParser.isAlert(joinError) -> showCommonErrorDialog(joinError.content)
        joinError.type.isNotBlank() -> AppContext.context.showToast(joinError.content)
        else -> error.message?.let {
            if (it.isNotBlank()) {
                AppContext.context.showToast(it)
            }
        }
    }
    onFailed()
}
