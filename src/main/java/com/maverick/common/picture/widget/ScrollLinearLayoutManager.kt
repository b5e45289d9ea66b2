package com.maverick.common.picture.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose scrolling can be switched off, for example while a page's own
 * gesture (zoom, drag-to-dismiss) owns the touch.
 */
class ScrollLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /** When false the list doesn't scroll in either direction. */
    var scrollEnabled: Boolean = true

    /** The same switch as [scrollEnabled]. */
    var canScroll: Boolean
        get() = scrollEnabled
        set(value) {
            scrollEnabled = value
        }

    fun setScrollEnable(enable: Boolean) {
        scrollEnabled = enable
    }

    override fun canScrollHorizontally(): Boolean = scrollEnabled && super.canScrollHorizontally()

    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
}
