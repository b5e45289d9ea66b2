/*
 * Adapts the given lambda to Runnable, invoking it on every run() call.
 */
package com.maverick.base.kotlin_ext

class AnimationStartRunnable(private val animationStart: () -> Unit) : Runnable {
    override fun run() {
        animationStart()
    }
}
