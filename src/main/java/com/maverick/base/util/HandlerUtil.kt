package com.maverick.base.util

import android.os.Handler

object HandlerUtil {
    /** The shared handler of the main thread. */
    @JvmStatic
    fun getMainHandler(): Handler = MainThreadHandler.getInstance()
}
