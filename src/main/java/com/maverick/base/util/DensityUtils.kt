package com.maverick.base.util

import android.content.Context

/** Screen size in pixels (see [DensityUtil]). */
object DensityUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = DensityUtil.getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = DensityUtil.getScreenHeight(context)
}
