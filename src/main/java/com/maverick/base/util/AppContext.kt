/*
 * Holds one application-wide Context; it must be assigned before any getter runs, because reading
 * the unset lateinit field throws UninitializedPropertyAccessException.
 */
package com.maverick.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources

object AppContext {

    @SuppressLint("StaticFieldLeak")
    @get:JvmName("context")
    lateinit var context: Context

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun instance(): Context = context


    fun getResources2(): Resources {
        return context.resources
    }

}
