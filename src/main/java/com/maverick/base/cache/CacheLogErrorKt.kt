@file:JvmName("CacheLogErrorKt")

package com.maverick.base.cache

/** Logs [throwable] under [tag]: [msg] followed by the exception's message. */
fun logError(throwable: Throwable, msg: String, tag: String) {
    ExceptionLog.log(throwable, msg, tag)
}

/** Logs this exception under [tag]: [msg] followed by its message. */
@JvmName("logThrowableError")
fun Throwable.logError(msg: String, tag: String) {
    ExceptionLog.log(this, msg, tag)
}
