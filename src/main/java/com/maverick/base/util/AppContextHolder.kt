package com.maverick.base.util

import android.content.Context

/**
 * Hands out the application context kept in AppContext; AppContext.context must have been set
 * by the application before the first call.
 */
object AppContextHolder {

    @get:JvmName("context")
    val context: Context
        get() = AppContext.context.applicationContext ?: AppContext.context

    @get:JvmName("appContext")
    val appContext: Context
        get() = context

    @get:JvmName("applicationContext")
    val applicationContext: Context
        get() = context

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun getAppContext(): Context = context

    @JvmStatic
    fun get(): Context = context

    @JvmStatic
    fun app(): Context = context

    @JvmStatic
    fun getInstance(): Context = context

    /** Makes sure the held context is the application context (never an activity). */
    @JvmStatic
    fun init() {
        AppContext.context = context
    }
}
