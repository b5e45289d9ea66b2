package com.maverick.base.util

import android.content.Context

/** The application context, for drawing code that has no view at hand. */
object ContextUtil {
    @JvmStatic
    val context: Context
        get() = AppContext.context
}
