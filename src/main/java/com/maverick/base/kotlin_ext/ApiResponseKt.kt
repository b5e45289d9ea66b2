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
            // A successful response with a null body becomes a NetworkError with code and message.
            val body = response.body()
            if (body != null) {
                ApiResult.Success(body)
            } else {
                ApiResult.Failure(Errors.NetworkError(code, responseMessage, response.errorBody()))
            }
        } else {
            val err = Errors.NetworkError(code, responseMessage, response.errorBody())
            ApiResult.Failure(err)
        }
    } catch (e: IOException) {
        // Only IOException is mapped to an error result; other exceptions propagate to the caller.
        val err = Errors.NetworkError(exception = e)
        ApiResult.Failure(err)
    }
}

/**
 * Runs the request and turns its response into an ApiResult the same way; a request that fails
 * with an IOException before a response arrives becomes a NetworkError too.
 */
suspend fun <T : Any> processApiResponse(request: suspend () -> Response<T>): ApiResult<T> {
    val response = try {
        request()
    } catch (e: IOException) {
        return ApiResult.Failure(Errors.NetworkError(exception = e))
    }
    return processApiResponse(response)
}

/** The same conversion called on the response. */
@JvmName("processApiResponseOf")
fun <T : Any> Response<T>.processApiResponse(): ApiResult<T> = processApiResponse(this)
