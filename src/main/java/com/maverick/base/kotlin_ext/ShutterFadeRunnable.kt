/*
 * Fades the view to alpha 0 over 300 ms and only then starts ShutterAnimationRunnable, so the
 * shutter motion begins on a fully transparent view.
 */
package com.maverick.base.kotlin_ext

import android.view.View

class ShutterFadeRunnable(
    private val view: View,
    private val amplitude: Int,
    private val rotateEnd: () -> Unit,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        view.animate().alpha(0f).setDuration(300)
            .withEndAction(ShutterAnimationRunnable(
                view, amplitude, rotateEnd, animationEnd
            ))
            .start()
    }
}
