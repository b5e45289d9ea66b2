/*
 * Logs preMsg followed by value at debug level under debugTag.
 */
package com.maverick.base.component

import com.maverick.base.util.LogUtil

object LogHelper {
fun logDebug(value: Int, preMsg: String, debugTag: String) {
    LogUtil.debugWithTag(debugTag, preMsg + value)
}
}
