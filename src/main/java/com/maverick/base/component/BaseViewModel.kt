/*
 * A base ViewModel that gives subclasses string-resource lookup, coroutine launching with an
 * optional error callback, and a request pipeline for network calls. request runs the call on the
 * IO dispatcher through safeApiCall, which turns a return value or an exception into an ApiResult.
 * It then switches to the main thread to call onSuccess, show a toast, pass a message to the
 * dialog callback or call onFailed. Callbacks still pending on the main-thread Handler are removed
 * in onCleared.
 */
package com.maverick.base.component

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.handleStringResError
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException
import toast.showToast

open class BaseViewModel(val app: Application = AppContext.context as Application) :
    AndroidViewModel(app), DefaultLifecycleObserver {
    /**
     * Resolved from the runtime class, so each subclass gets its own simple name rather than
     * BaseViewModel.
     */
    val TAG by lazy { this::class.java.simpleName }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    override fun onCleared() {
        // A null token removes every pending callback and message on this handler, so nothing
        // posted through it runs after the ViewModel is cleared.
        mainHandler.removeCallbacksAndMessages(null)
    }

    // Falls back to an empty string when the resource lookup fails
    fun getStringOrEmpty(@StringRes id: Int): String {
        return runCatching {
            app.getString(id, *emptyArray<Any>())
        }.getOrElse {
            // The resource id and the caught exception are passed to handleStringResError before
            // the empty string is returned.
            app.resources.handleStringResError(id, it)
            ""
        }
    }

    /** A string of the app's resources, formatted with args when given. */
    fun getString(@StringRes id: Int, vararg args: Any): String = app.getString(id, *args)

    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        error : (suspend (Throwable) -> Unit)? = null
    ) {
        viewModelScope.launch {
            // Every Throwable thrown by block is caught here, CancellationException included. When
            // error is null, the throwable is dropped without any report.
            try {
                block()
            } catch (e: Throwable) {
                error?.invoke(e)
            }
        }
    }

    fun launchIO(
        block: suspend CoroutineScope.() -> Unit,
        error : (suspend (Throwable) -> Unit)? = null
    ) {
        // The same as launch, except block starts on the IO dispatcher, so the error callback also
        // runs there unless it switches context itself.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Throwable) {
                error?.invoke(e)
            }
        }
    }

    /**
     * Runs the call and wraps what it returns in Success. An HTTP error becomes a NetworkError
     * carrying the status and error body, an I/O failure a NetworkError with that exception, and
     * anything else is kept as thrown.
     */
    private suspend fun safeApiCall(block: suspend () -> Any): ApiResult<Any> {
        return try {
            ApiResult.Success(block())
        } catch (e: HttpException) {
            // The status code, the HTTP status message and the raw error body, which may be null,
            // are carried into the NetworkError.
            ApiResult.Failure(Errors.NetworkError(e.code(), e.message(), e.response()?.errorBody()))
        } catch (e: IOException) {
            ApiResult.Failure(Errors.NetworkError(exception = e))
        } catch (e: Throwable) {
            ApiResult.Failure(e)
        }
    }

    // Runs block on the IO dispatcher and reports the outcome through the callbacks
    protected fun request(
        block: suspend () -> Any,
        onSuccess: (data: Any, success: Boolean) -> Unit = { data: Any, success: Boolean -> },
        onFailed: () -> Unit = {},
        showCommonErrorDialog: (msg: String) -> Unit = {}
    ) =
        launchIO({
            val results = safeApiCall(block)
            if (results is ApiResult.Success) {
                withContext(Dispatchers.Main) {
                    // Only an EnumResponse is checked for a code. Any other payload is reported
                    // with success true. For example, a FAILED response with a non-blank message
                    // first calls onSuccess(data, false) and then shows that message as a toast.
                    if (results.data is LobbyProto.EnumResponse) {
                        when (results.data.code) {
                            LobbyProto.ResponseCode.SUCCESS -> {
                                onSuccess(results.data, true)
                            }
                            LobbyProto.ResponseCode.FAILED -> {
                                onSuccess(results.data, false)
                                if (results.data.message.isNotBlank()) {
                                    AppContext.context.showToast(results.data.message)
                                }
                            }
                            else -> {
                                onSuccess(results.data, false)
                            }
                        }
                    } else {
                        onSuccess(results.data, true)
                    }
                }
            } else if (results is ApiResult.Failure) {
                val error = results.error
                // The parsed message decides how the failure is shown. An alert goes to
                // showCommonErrorDialog, a non-blank type becomes a toast of its content, and
                // otherwise the original error's message is toasted if it is not blank.
                val msg = ApiErrorParser.parseJoinError(results)
                withContext(Dispatchers.Main) {
                    when {
                        ApiErrorParser.isAlert(msg) -> {
                            showCommonErrorDialog(msg.content)
                        }
                        msg.type.isNotBlank() -> {
                            AppContext.context.showToast(msg.content)
                        }
                        else -> {
                            error.message?.let {
                                if (it.isNotBlank())
                                    AppContext.context.showToast(error.message)
                            }
                        }
                    }
                    // onFailed runs on the main thread after whichever message branch was taken.
                    onFailed()
                }
            }
        })
}
