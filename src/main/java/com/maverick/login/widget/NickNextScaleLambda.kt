/*
 * A no-argument function that scales scaleView back to 1 with a duration of 100. Only when that
 * animation ends does it run NickNextClickRunnable, so the nickname step's checks see the finished
 * animation.
 */
package com.maverick.login.widget

import android.view.View
import com.maverick.base.kotlin_ext.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class NickNextScaleLambda(val scaleView : View, val thisSingleScaleClick: View, val time: Long, val upY: AtomicReference<Float?>, val downY : AtomicReference<Float?>, val owner: LoginInputNickBirthView): () -> Unit{

    override fun invoke() {
        animateThenClick()
    }

    fun animateThenClick() {
        ViewScaleAnimator.scaleAnimate(
            scaleView,
            1f, 1f, 100
        ).withEndAction(
            //等待动画结束
            NickNextClickRunnable(thisSingleScaleClick, time, upY, downY, scaleView, owner),
        ).start()
    }

}
