/*
 * Rotates the view to -20 degrees in 50 ms, then runs ShakeRotateZeroStartRunnable with the same
 * view, callbacks, counter and amplitude.
 */
package com.maverick.base.kotlin_ext

import android.view.View
import java.util.concurrent.atomic.AtomicReference

class ShakeRotateNegativeRunnable(
    private val view: View,
    private val rotateEnd: () -> Unit,
    private val count: AtomicReference<Int?>,
    private val amplitude: Int,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        // Rotation is absolute, so the target is -20 whatever the current angle. Amplitude is only
        // passed along, never used here.
        view.animate().rotation(-20.toFloat()).setDuration(50).withEndAction(
            ShakeRotateZeroStartRunnable(
                view,
                rotateEnd,
                count,
                amplitude,
                animationEnd
            )
        ).start()
    }
}
