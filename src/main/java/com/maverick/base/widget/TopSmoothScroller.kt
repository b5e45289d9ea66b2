/*
 * Scrolls a RecyclerView smoothly, placing the target at the start edge when reverse is true and
 * at the end edge otherwise.
 */
package com.maverick.base.widget

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(
    context: Context,
    reverse: Boolean,
    private var millSecPerInch: Float = MILLISECONDS_PER_INCH
) : LinearSmoothScroller(context) {

    private var snap = if(reverse) SNAP_TO_START else SNAP_TO_END

    override fun getVerticalSnapPreference(): Int {
        return snap
    }

    override fun getHorizontalSnapPreference(): Int {
        return snap
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel: with the default 30 on a 480 dpi screen this is 0.0625, so 1000
        // px take about 62 ms.
        return millSecPerInch / displayMetrics.densityDpi
    }

    companion object {
        const val MILLISECONDS_PER_INCH = 30f
    }
}
