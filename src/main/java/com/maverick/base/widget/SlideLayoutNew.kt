package com.maverick.base.widget

import android.content.Context
import android.util.AttributeSet

/**
 * [SlideLayout] that reports its open/closed changes to an [OnStateChangeListener], so an
 * adapter can remember the row that is open and close it when another row is touched.
 */
class SlideLayoutNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlideLayout(context, attrs, defStyleAttr) {

    abstract class OnStateChangeListener {
        abstract fun onStateChanged(slideLayout: SlideLayoutNew, isOpened: Boolean)
    }

    private var stateChangeListener: OnStateChangeListener? = null

    fun setOnStateChangeListener(listener: OnStateChangeListener?) {
        stateChangeListener = listener
    }

    /** Closes the row with an animation. */
    fun close() {
        smoothCloseSlide()
    }

    override fun onOpenStateChanged(isOpened: Boolean) {
        stateChangeListener?.onStateChanged(this, isOpened)
    }
}
