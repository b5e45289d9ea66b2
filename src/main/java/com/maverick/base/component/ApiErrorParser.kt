/*
 * Turns a failed API call into a user-facing message or an ErrorMsg for join failures, reading the
 * JSON error body of an Errors.NetworkError. Both parsers fall back to the
 * common_connection_failed string whenever the body or a field can't be used, so callers always
 * get non-empty text to show. isAlert then classifies a parsed ErrorMsg by its type.
 */
package com.maverick.base.component

import com.maverick.base.http.Errors
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.context
import com.maverick.lobby.R
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.StandardCharsets

object ApiErrorParser {
/**
 * Requires the failure to hold a NetworkError, because the cast sits outside the try and throws
 * for any other Throwable. An IOException always maps to the generic string; another exception
 * uses its own message if it has one.
 */
fun getNetworkErrorMessage(failure: ApiResult.Failure): String = with(failure) {
    val error = error as Errors.NetworkError
    return if (error.exception != null) {
        if (error.exception is IOException) {
            context.getString(R.string.common_connection_failed)
        } else error.message
            ?: context.getString(R.string.common_connection_failed)
    } else {
        // With no exception, the message comes from the "content" field of the UTF-8 body. A null
        // body, bad JSON or a non-string content all give the generic string.
        return try {
            val str = error.errorBody!!.byteStream().bufferedReader(charset = StandardCharsets.UTF_8).use {
                it.readText()
            }
            JSONObject(str).opt("content") as? String ?: context.getString(R.string.common_connection_failed)
        } catch (th: Throwable) {
            context.getString(R.string.common_connection_failed)
        }
    }
}

/**
 * Everything is inside the try, so a non-NetworkError, missing body or bad JSON yields an ErrorMsg
 * with generic content and default fields.
 */
fun parseJoinError(failure: ApiResult.Failure): ErrorMsg = with(failure) {
    return try {
        val error = error as Errors.NetworkError
        val str = error.errorBody!!.byteStream().bufferedReader(charset = StandardCharsets.UTF_8).use {
            it.readText()
        }
        val obj = JSONObject(str)
        val type = obj.opt("type") as? String ?: ""
        // For example, {"type":"ALERT","reason":2,"content":"Full"} gives type ALERT, content
        // Full, forNumber(2) and friendCount 0. A missing or non-Int reason becomes -1, and any
        // number with no matching constant falls back to UNRECOGNIZED.
        val reason = obj.opt("reason") as? Int ?: -1
        val content = obj.opt("content") as? String ?: context.getString(R.string.common_connection_failed)
        val friendCount = obj.opt("friends_count") as? Int ?: 0
        ErrorMsg(
            type = type,
            content = content,
            reason = LobbyProto.JOIN_ERROR.forNumber(reason) ?: LobbyProto.JOIN_ERROR.UNRECOGNIZED,
            friendCount = friendCount
        )
    } catch (th: Throwable) {
        ErrorMsg(content = context.getString(R.string.common_connection_failed))
    }
}

/**
 * Case-sensitive match, so fallback ErrorMsg values with an empty type are never alerts.
 */
fun isAlert(msg: ErrorMsg): Boolean = with(msg) {
    return type == "ALERT"
}
}
