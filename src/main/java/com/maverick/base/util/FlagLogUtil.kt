package com.maverick.base.util

/**
 * Logs the outcome of a flag bit check as "<what> <flag> <label> <result>" under [tag], e.g.
 * "isOpenYoutube()---    && flag = 16  && result = true".
 */
object FlagLogUtil {

    @JvmStatic
    fun log(what: String, flag: Number, label: String, result: Boolean, tag: String) {
        LogUtil.info(tag, "$what$flag$label$result")
    }

    @JvmStatic
    fun logResult(what: String, flag: Number, label: String, result: Boolean, tag: String) =
        log(what, flag, label, result, tag)
}
