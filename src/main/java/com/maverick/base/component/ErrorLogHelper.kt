/*
 * Logs preMsg followed by the exception's message at info level under debugTag.
 */
package com.maverick.base.component

import com.maverick.base.util.LogUtil

object ErrorLogHelper {
fun logError(exception: Exception, preMsg: String, debugTag: String) {
    LogUtil.info(debugTag,preMsg+ exception.message)
}
}
