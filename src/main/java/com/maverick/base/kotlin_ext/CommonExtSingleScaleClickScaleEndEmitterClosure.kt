/*
 * Animates scaleView back to scale 1 with a duration argument of 100, then runs a
 * ScaleEndClickTask built from the same views, time window, shared touch positions and block once
 * that animation ends.
 */
package com.maverick.base.kotlin_ext

import android.view.View
import java.util.concurrent.atomic.AtomicReference

class CommonExtSingleScaleClickScaleEndEmitterClosure(
    val scaleView: View,
    val thisSingleScaleClick: View,
    val time: Long,
    val upY: AtomicReference<Float?>,
    val downY: AtomicReference<Float?>,
    val block: (View) -> Unit
) : () -> Unit {
    override fun invoke() {
        scaleView.scaleAnimate(1f, 1f, 100)
            .withEndAction(
                ScaleEndClickTask(
                    thisSingleScaleClick,
                    time,
                    upY,
                    downY,
                    scaleView, block
                )
            ).start()
    }

}
