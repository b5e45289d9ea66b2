package com.maverick.base.util

import android.content.Context
import kotlin.math.max
import kotlin.math.min

/** Screen size in pixels and dp conversion for dialogs and layout tweaks. */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Height in pixels of the status bar at the top of the screen, 0 if there is none. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = AppContext.context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** [dp] in whole pixels for the device's screen. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = DensityUtil.dpToPx(dp)

    /**
     * True for screens no longer than 16:9 (long side at most 16/9 of the short side), the short
     * phones on which tall layouts have to drop decoration.
     */
    @JvmStatic
    fun isScreenRate169(): Boolean {
        val metrics = AppContext.context.resources.displayMetrics
        val shortSide = min(metrics.widthPixels, metrics.heightPixels)
        if (shortSide <= 0) {
            return false
        }
        val ratio = max(metrics.widthPixels, metrics.heightPixels).toFloat() / shortSide
        return ratio <= 16f / 9f + 0.01f
    }
}
