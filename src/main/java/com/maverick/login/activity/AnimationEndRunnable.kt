/*
 * Wraps a Kotlin callback as a Runnable; run simply invokes the stored animationEnd lambda.
 */
package com.maverick.login.activity

class AnimationEndRunnable(val animationEnd: () -> Unit) : Runnable {

    override fun run() {
        animationEnd()
    }
}
