package com.maverick.base.util

import android.os.Handler

/** Runs work on the main thread (the shared main-thread handler). */
object TaskExecutor {
    @JvmStatic
    fun getInstance(): Handler = MainThreadHandler.getInstance()
}
