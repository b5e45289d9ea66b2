package com.maverick.base.cache

import com.maverick.base.util.LogUtil

/** Logs a caught exception: the message followed by the exception's own message. */
object ExceptionLog {
    @JvmStatic
    fun log(throwable: Throwable, msg: String, tag: String) {
        LogUtil.info(tag, msg + throwable.message)
    }
}
