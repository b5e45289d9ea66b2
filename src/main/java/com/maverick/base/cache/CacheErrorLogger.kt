/*
 * Logs a failure at info level as msg followed by the throwable's message.
 */
package com.maverick.base.cache

import com.maverick.base.util.LogUtil

object CacheErrorLogger{

    @JvmStatic
    fun logError(t: Throwable, msg: String, tag: String) {
        LogUtil.info(tag, msg + t.message)
    }

}
