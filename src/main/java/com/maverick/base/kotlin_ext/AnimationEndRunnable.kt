/*
 * Adapts a no-argument lambda to Runnable; each run() call invokes it.
 */
package com.maverick.base.kotlin_ext

class AnimationEndRunnable(private val animationEnd: () -> Unit) : Runnable {
    override fun run() {
        animationEnd()
    }
}
