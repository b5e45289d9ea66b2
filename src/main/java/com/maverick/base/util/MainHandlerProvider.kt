package com.maverick.base.util

import android.os.Handler

/** Posts work to the main thread (the shared main-thread handler). */
object MainHandlerProvider {
    @JvmStatic
    fun getInstance(): Handler = MainThreadHandler.getInstance()
}
