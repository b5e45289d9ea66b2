package com.maverick.base.widget

/**
 * Callbacks of the swipe-back gesture as the app's screens take them (the gesture itself is the
 * me.imid SwipeBackLayout library view).
 */
object SwipeBackLayout {

    interface SwipeBackListener {
        /** The drag state changed; [moveFraction] is how far (0..1) the page has been dragged. */
        fun onScrollStateChange(state: Int, moveFraction: Float) {}

        /** The page was swiped away completely. */
        fun onFinished() {}
    }
}
