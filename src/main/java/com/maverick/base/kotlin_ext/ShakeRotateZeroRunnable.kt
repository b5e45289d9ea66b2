/*
 * Returns the view to zero rotation over 50 ms, then starts ShakeRotateNegativeRunnable, which in
 * turn chains to ShakeRotateZeroStartRunnable.
 */
package com.maverick.base.kotlin_ext

import android.view.View
import java.util.concurrent.atomic.AtomicReference

class ShakeRotateZeroRunnable(
    private val view: View,
    private val rotateEnd: () -> Unit,
    private val count: AtomicReference<Int?>,
    private val amplitude: Int,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        // The same AtomicReference counter instance is passed through every step, so all of them
        // share one count.
        view.animate().rotation(0.toFloat()).setDuration(50).withEndAction(
            ShakeRotateNegativeRunnable(
                view,
                rotateEnd,
                count,
                amplitude,
                animationEnd
            )
        ).start()
    }
}
