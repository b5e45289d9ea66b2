/*
 * A sealed Throwable hierarchy, so each error can be thrown and matched exhaustively in a when.
 */
package com.maverick.base.http

import okhttp3.ResponseBody

sealed class Errors : Throwable() {
    /**
     * Fields left unset default to code -1, empty text, and a null body and exception.
     */
    data class NetworkError(
        val code: Int = -1,
        val desc: String = "",
        val errorBody: ResponseBody? = null,
        val exception: Exception? = null
    ) : Errors()

    object EmptyInputError : Errors()

    object EmptyResultsError : Errors()

    object SingleError : Errors()
}
