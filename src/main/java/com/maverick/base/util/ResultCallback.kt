package com.maverick.base.util

/** Receives the result of an asynchronous load. */
fun interface ResultCallback<T> {
    fun onResult(result: T)
}
