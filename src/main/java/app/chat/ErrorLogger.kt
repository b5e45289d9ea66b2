/*
 * Writes a throwable's message, prefixed by a caller-given context string, to the debug log.
 */
package app.chat

import com.maverick.base.util.LogUtil

object ErrorLogger {
    @JvmStatic
    fun logError(error: Throwable, context: String) {
        LogUtil.debug("$context${error.message}")
    }
}
