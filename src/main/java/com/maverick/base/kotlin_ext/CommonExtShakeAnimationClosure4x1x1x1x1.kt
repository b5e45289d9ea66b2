/*
 * On each call, checks the shared count and only when it equals repeatCount minus one restores the
 * view to scale 1, then runs ShakeEndRunnable with animationEnd.
 */
package com.maverick.base.kotlin_ext

import android.view.View
import java.util.concurrent.atomic.AtomicReference

internal class CommonExtShakeAnimationClosure4x1x1x1x1(
    val count: AtomicReference<Int?>,
    val repeatCount: Int,
    val view: View,
    val animationEnd: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (count.get() == repeatCount - 1) {
            view.animate().scaleY(1f).scaleX(1f)
                .withEndAction(ShakeEndRunnable(animationEnd))
                .start()
        }

    }
}
