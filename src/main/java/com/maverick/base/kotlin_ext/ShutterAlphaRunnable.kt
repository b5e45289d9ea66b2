/*
 * Fades the view to alpha 0 over 50 ms, then runs ShutterRepeatRunnable with the shared counter,
 * amplitude and both callbacks.
 */
package com.maverick.base.kotlin_ext

import android.view.View
import java.util.concurrent.atomic.AtomicReference

class ShutterAlphaRunnable(
    private val view: View,
    private val rotateEnd: () -> Unit,
    private val count: AtomicReference<Int?>,
    private val amplitude: Int,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        // ShutterRepeatRunnable takes rotateEnd before view, the reverse of this constructor's
        // order.
        view.animate().alpha(0f).setDuration(50).withEndAction(
            ShutterRepeatRunnable(
                rotateEnd,
                view,
                count,
                amplitude,
                animationEnd
            )
        ).start()
    }
}
