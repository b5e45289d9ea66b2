/*
 * Turns a no-argument call into a short scale animation on scaleView, using a fixed 100 ms
 * triggerInterval. When the animation ends, its end action is a VerifyPhoneClickRunnable that
 * receives the same views, throttle interval, touch positions and activity. That runnable decides
 * whether to request an SMS code.
 */
package com.maverick.login.activity

import android.view.View
import com.maverick.base.kotlin_ext.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class LoginVerifyPhoneActivityInitClickInlinedSingleScaleClickDefaultClosure(
    private val scaleView: View,
    private val clickView: View,
    private val throttleInterval: Long,
    private val upY: AtomicReference<Float?>,
    private val downY: AtomicReference<Float?>,
    private val activity: LoginVerifyPhoneActivity
) : Function0<Unit> {
    private val triggerInterval = 100L

    override fun invoke() {
        animateScale()
    }

    private fun animateScale() {
        ViewScaleAnimator.scaleAnimate(scaleView, 1f, 1f, triggerInterval)
            .withEndAction(
                VerifyPhoneClickRunnable(
                    clickView,
                    throttleInterval,
                    upY,
                    downY,
                    scaleView,
                    activity
                )
            ).start()
    }
}
