package com.maverick.base.util

import android.os.Handler
import android.os.Looper

/**
 * One Handler on the main looper, shared by everything that posts work to the UI thread.
 */
object MainThreadHandler {

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @get:JvmName("getInstanceValue")
    val instance: Handler
        get() = mainHandler

    @get:JvmName("getHandlerValue")
    val handler: Handler
        get() = mainHandler

    @JvmStatic
    fun getInstance(): Handler = mainHandler

    @JvmStatic
    fun getHandler(): Handler = mainHandler

    @JvmStatic
    fun get(): Handler = mainHandler

    @JvmStatic
    fun instance(): Handler = mainHandler

    @JvmStatic
    fun handler(): Handler = mainHandler
}
