package com.maverick.base.util

import android.content.Context

/** The application context (set by BaseApplication before anything else runs). */
@get:JvmName("contextValue")
val context: Context
    get() = AppContext.context

fun getContext(): Context = AppContext.context

fun getAppContext(): Context = AppContext.context

/** [dp] density-independent pixels in whole pixels for the device's screen. */
fun dp2px(dp: Float): Int = DensityUtil.dp2px(dp)

/** This many dp in whole pixels. */
fun Int.dp2px(): Int = DensityUtil.dp2px(this.toFloat())
