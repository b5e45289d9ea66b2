/*
 * Logs a message with a boolean appended, under the given tag.
 */
package com.maverick.base.manager.user.repository

import com.maverick.base.util.LogUtil

object RepositoryLog {
fun logWithFlag(flag: Boolean, message: String, tag: String) {
    val logMessage = "$message$flag"
    LogUtil.info(tag, logMessage)
}
}
