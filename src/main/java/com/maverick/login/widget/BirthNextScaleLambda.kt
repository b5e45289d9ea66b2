/*
 * A no-argument function that animates scaleView back to scale 1 with a duration argument of 100.
 * Only when that animation ends does it run a BirthNextClickRunnable built from the same fields,
 * so the debounce and drag checks happen after the view has returned.
 */
package com.maverick.login.widget

import android.view.View
import com.maverick.base.kotlin_ext.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class BirthNextScaleLambda(
    val scaleView: View,
    val thisSingleScaleClick: View,
    val time: Long,
    val upY: AtomicReference<Float?>,
    val downY: AtomicReference<Float?>,
    val owner: LoginInputNickBirthView
) : () -> Unit {

    override fun invoke() {
        animateThenClick()
    }

    fun animateThenClick() {
        ViewScaleAnimator.scaleAnimate(
            scaleView,
            1f, 1f, 100
        ).withEndAction(
            //等待动画结束
            BirthNextClickRunnable(
                thisSingleScaleClick,
                time,
                upY,
                downY,
                scaleView,
                owner
            ),
        ).start()
    }

}
