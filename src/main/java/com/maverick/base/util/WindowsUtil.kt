package com.maverick.base.util

import android.app.Activity
import android.content.res.Resources

object WindowsUtil {

    /** Height in pixels of the system navigation bar at the bottom of the screen, 0 if none. */
    @JvmStatic
    fun getSystemNavigationBottom(tag: String): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val height = if (id > 0) resources.getDimensionPixelSize(id) else 0
        LogUtil.info(tag, "getSystemNavigationBottom()---  height = $height")
        return height
    }

    /** Height of the activity's screen in dp (e.g. 731 for 2560 px at density 3.5). */
    @JvmStatic
    fun getScreenHeight(activity: Activity): Int {
        val metrics = activity.resources.displayMetrics
        return (metrics.heightPixels / metrics.density).toInt()
    }
}
