package app.sharesheet

import com.maverick.base.util.LogUtil

/**
 * Debug log calls that build their message from parts.
 */
object LogHelper {

    /** Appends [value] to [prefix] and logs the result under [tag]. */
    @JvmStatic
    fun log(prefix: StringBuilder, value: Int, tag: String) {
        LogUtil.debugWithTag(tag, prefix.append(value).toString())
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        LogUtil.debugWithTag(tag, msg)
    }
}
