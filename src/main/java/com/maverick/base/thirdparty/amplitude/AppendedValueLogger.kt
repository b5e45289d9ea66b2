package com.maverick.base.thirdparty.amplitude

import com.maverick.base.util.LogUtil

/**
 * Log lines around analytics calls: each appends the value to the message builder and logs the
 * result under the tag.
 */
object AppendedValueLogger {

    @JvmStatic
    fun appendAndLog(sb: StringBuilder, value: Int, tag: String) {
        LogUtil.info(tag, sb.append(value).toString())
    }

    @JvmStatic
    fun track(sb: StringBuilder, value: Int, tag: String) {
        LogUtil.info(tag, sb.append(value).toString())
    }

    /** Logs [sb] followed by the relationship code. */
    @JvmStatic
    fun logRelationship(sb: StringBuilder, relationship: Int, tag: String) {
        LogUtil.info(tag, sb.append(relationship).toString())
    }
}
