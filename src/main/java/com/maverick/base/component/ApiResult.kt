/*
 * Wraps a call outcome as Success with data or Failure with a Throwable, whose message prefers a
 * NetworkError's desc over Throwable.message.
 */
package com.maverick.base.component

import com.maverick.base.http.Errors

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) :
        ApiResult<T>()

    data class Failure(val error: Throwable) : ApiResult<Nothing>() {
        fun getErrorMessage(): String? {
            val e = (error as? Errors.NetworkError)
            return e?.desc ?: error.message
        }
    }

    companion object
}
