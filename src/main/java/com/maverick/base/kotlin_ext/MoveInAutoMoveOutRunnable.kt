package com.maverick.base.kotlin_ext

/**
 * Starts the delegate's target view moving in from the delegate's start point over its duration.
 */
class MoveInAutoMoveOutRunnable(private val delegate: MoveInAndAutoMoveOutViewDelegate) :
    Runnable {
    override fun run() {
        delegate.targetView.moveIn(delegate.startX, delegate.startY, delegate.durationMillis)
    }
}
