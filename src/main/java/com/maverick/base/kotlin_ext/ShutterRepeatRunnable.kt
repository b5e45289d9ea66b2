/*
 * One repeat step of a shutter: it runs rotateEnd and then starts view.shutterAnimation again with
 * the shared count and amplitude.
 */
package com.maverick.base.kotlin_ext

import android.view.View
import java.util.concurrent.atomic.AtomicReference

class ShutterRepeatRunnable(
    private val rotateEnd: () -> Unit,
    private val view: View,
    private val count: AtomicReference<Int?>,
    private val amplitude: Int,
    private val animationEnd: () -> Unit
) : Runnable {
    override fun run() {
        rotateEnd()
        // The count must be set before run, since !! throws on null. The closure gets the same
        // AtomicReference, so every step reads and shares one count.
        view.shutterAnimation(
            count.get()!!, amplitude, CommonExtShutterAnimationClosure4x1x1(
                count,
                amplitude,
                view,
                animationEnd
            ), animationEnd
        )
    }
}
