package com.maverick.base.manager.user

/** Log helper of the user classes. */
object LogHelper {
    /** Appends [data] to [sb] and logs the result under [tag]. */
    @JvmStatic
    fun appendAndLog(sb: StringBuilder, data: String?, tag: String) {
        UserLogUtil.appendAndLog(sb, data, tag)
    }
}
