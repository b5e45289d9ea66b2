package com.maverick.common.utils.step

import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * The screen's display metrics (size in px, density), read from the system resources so no
 * context is needed. Every name below answers the same metrics.
 */
object ScreenMetrics {

    @get:JvmName("displayMetricsValue")
    val displayMetrics: DisplayMetrics
        get() = Resources.getSystem().displayMetrics

    fun displayMetrics(): DisplayMetrics = displayMetrics

    fun getDisplayMetrics(): DisplayMetrics = displayMetrics

    fun getMetrics(): DisplayMetrics = displayMetrics

    fun getInstance(): DisplayMetrics = displayMetrics

    fun getScreenWidthAndHeightPixels(): DisplayMetrics = displayMetrics
}
