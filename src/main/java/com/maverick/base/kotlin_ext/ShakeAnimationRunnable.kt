/*
 * Defers view.shakeAnimation, starting it from 0 with the given amplitude and both end callbacks.
 */
package com.maverick.base.kotlin_ext

import android.view.View

class ShakeAnimationRunnable(
    private val view: View,
    private val amplitude: Int,
    private val rotateEnd: () -> Unit,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        view.shakeAnimation(0, amplitude, rotateEnd, animationEnd)
    }
}
