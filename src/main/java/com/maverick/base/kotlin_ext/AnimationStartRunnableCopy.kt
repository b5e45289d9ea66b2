/*
 * Turns a no-argument lambda into a Runnable that calls it when run.
 */
package com.maverick.base.kotlin_ext

class AnimationStartRunnableCopy(private val animationStart: () -> Unit) : Runnable {
    override fun run() {
        animationStart()
    }
}
