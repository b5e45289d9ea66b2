/*
 * Animates rotation back to zero over 50 ms, running ShakeRepeatRunnable as the start action, so
 * it fires when this animation begins.
 */
package com.maverick.base.kotlin_ext

import android.view.View
import java.util.concurrent.atomic.AtomicReference

class ShakeRotateZeroStartRunnable(
    private val view: View,
    private val rotateEnd: () -> Unit,
    private val count: AtomicReference<Int?>,
    private val amplitude: Int,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        // ShakeRepeatRunnable takes rotateEnd before view, unlike the order in this class's
        // constructor.
        view.animate().rotation(0.toFloat()).setDuration(50).withStartAction(
            ShakeRepeatRunnable(
                rotateEnd,
                view,
                count,
                amplitude,
                animationEnd
            )
        ).start()
    }
}
