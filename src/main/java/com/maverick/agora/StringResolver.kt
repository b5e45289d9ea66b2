package com.maverick.agora

import com.maverick.base.util.AppContext

object StringResolver {
    @JvmStatic
    fun getStringResource(id: Int, message: String): String =
        AppContext.context.getString(id)
}
