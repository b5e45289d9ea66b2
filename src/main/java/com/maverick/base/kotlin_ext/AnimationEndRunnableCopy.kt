/*
 * Wraps a lambda in a Runnable whose run() simply calls it each time.
 */
package com.maverick.base.kotlin_ext

class AnimationEndRunnableCopy(private val animationEnd: () -> Unit) : Runnable {
    override fun run() {
        animationEnd()
    }
}
