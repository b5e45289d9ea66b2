package com.maverick.agora

import com.maverick.base.util.AppContext

/**
 * Looks up string resources by id; the second argument, the text the call site stood for, is not
 * used.
 */
object StringResolver {
    @JvmStatic
    fun getStringResource(id: Int, message: String): String =
        AppContext.context.getString(id)

    @JvmStatic
    fun getString(id: Int, message: String): String = getStringResource(id, message)

    @JvmStatic
    fun resolve(id: Int, message: String): String = getStringResource(id, message)

    @JvmStatic
    fun resolveString(id: Int, message: String): String = getStringResource(id, message)
}
