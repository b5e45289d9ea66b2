/*
 * Starts an animated scroll of a RecyclerView to a position using `TopSmoothScroller`, with a
 * direction flag and a speed value defaulting to false and 30.
 */
package com.maverick.room.utils

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.TopSmoothScroller

object SmoothScrollHelper {
    fun smoothScrollToPosition(view: RecyclerView, position: Int, isLeft: Boolean = false, speed: Float = 30f) {
        // Negative positions are ignored, so a -1 "not found" index scrolls nothing.
        if (position >= 0) {
            val topSmoothScroller = TopSmoothScroller(view.context, isLeft, speed)
            topSmoothScroller.setTargetPosition(position)
            // Does nothing when the view has no layout manager.
            view.layoutManager?.startSmoothScroll(topSmoothScroller)
        }
    }
}
