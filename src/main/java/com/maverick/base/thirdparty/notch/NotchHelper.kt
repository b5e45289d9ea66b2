package com.maverick.base.thirdparty.notch

import android.app.Activity
import android.graphics.Rect

/** Types of the display-notch (cutout) support, see NotchScreenManager. */
object NotchHelper {

    /** Whether the screen has a notch, and the notch areas in window coordinates. */
    class NotchInfo(
        val hasNotch: Boolean = false,
        val notchRects: List<Rect> = emptyList()
    )

    /** Receives the notch information once the window is laid out. */
    fun interface NotchCallback {
        fun onResult(notchInfo: NotchInfo)
    }

    /** Lets an activity draw into the notch area. */
    interface NotchScreen {
        fun setDisplayInNotch(activity: Activity)
    }
}
