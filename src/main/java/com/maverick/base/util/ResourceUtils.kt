package com.maverick.base.util

import android.content.Context
import android.content.res.Resources
import androidx.annotation.DimenRes

/** The application's context and resources, for Java callers. */
object ResourceUtils {
    @JvmStatic
    fun getContext(): Context = AppContext.context

    @JvmStatic
    fun getResources2(): Resources = AppContext.context.resources

    /** A dimension resource in whole pixels. */
    @JvmStatic
    fun getDimenPixelSize(@DimenRes id: Int): Int = AppContext.context.resources.getDimensionPixelSize(id)

    @JvmStatic
    fun getDimen(@DimenRes id: Int): Int = getDimenPixelSize(id)

    @JvmStatic
    fun getDimension(@DimenRes id: Int): Int = getDimenPixelSize(id)
}
