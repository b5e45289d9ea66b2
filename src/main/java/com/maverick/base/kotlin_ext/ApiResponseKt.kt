package com.maverick.base.kotlin_ext

import com.maverick.base.component.ApiResult
import com.maverick.base.http.Errors
import com.maverick.base.util.LogUtil
import retrofit2.Response
import java.io.IOException

/**
 * Turns a Retrofit response into an ApiResult; non-2xx codes become NetworkError with code,
 * message and error body.
 */
fun <T : Any> processApiResponse(response: Response<T>): ApiResult<T> {
    return try {
        LogUtil.debugWithTag("processApiResponse", response.toString())
        val code: Int = response.code()
        val responseMessage = response.message()
        if (response.isSuccessful) {
            // A successful response with a null body throws NullPointerException here, which the
            // IOException catch does not handle.
            ApiResult.Companion.success(response.body()!!)
        } else {
            val err = Errors.NetworkError(code, responseMessage, response.errorBody())
            ApiResult.Companion.error(err)
        }
    } catch (e: IOException) {
        // Only IOException is mapped to an error result; other exceptions propagate to the caller.
        val err = Errors.NetworkError(cause = e)
        ApiResult.Companion.error(err)
    }
}
