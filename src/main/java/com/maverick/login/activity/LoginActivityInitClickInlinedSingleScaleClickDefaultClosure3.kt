package com.maverick.login.activity

import android.view.View
import com.maverick.base.kotlin_ext.buildScaleAnimator
import kotlin.jvm.internal.Ref

class LoginActivityInitClickInlinedSingleScaleClickDefaultClosure3(
    private val scaleView: View,
    private val clickedView: View,
    private val time: Long,
    private val upY: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        runScaleAnimation()
    }

    /**
     * Runs a 100 ms scale animation to 1.0 and handles the phone login click only after it
     * finishes.
     */
    fun runScaleAnimation() {
        buildScaleAnimator(scaleView, 1.0f, 1.0f, 100L).withEndAction(
            PhoneLoginClickRunnable(
                clickedView,
                time,
                upY,
                downY,
                scaleView,
                activity
            )
        ).start()
    }
}
