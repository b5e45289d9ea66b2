package com.maverick.base.thirdparty.notch

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/**
 * Display-cutout handling for full-screen pages (Android 9+ API): [notchScreen] lets the page
 * draw into the notch area (null below Android 9); [getNotchInfo] reports the notch rectangles
 * after the window is laid out, so the page can keep its toolbar below them.
 */
object NotchScreenManager {

    val instance: NotchScreenManager
        get() = this

    val notchScreen: NotchHelper.NotchScreen? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) CutoutNotchScreen() else null

    /** Calls [callback] with the notch of [activity]'s window (none below Android 9). */
    fun getNotchInfo(activity: Activity, callback: NotchHelper.NotchCallback) {
        val decorView = activity.window.decorView
        decorView.post {
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val cutout = decorView.rootWindowInsets?.displayCutout
                NotchHelper.NotchInfo(cutout != null, cutout?.boundingRects ?: emptyList())
            } else {
                NotchHelper.NotchInfo()
            }
            callback.onResult(info)
        }
    }

    private class CutoutNotchScreen : NotchHelper.NotchScreen {
        override fun setDisplayInNotch(activity: Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
            val window = activity.window
            val params = window.attributes
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = params
        }
    }
}
