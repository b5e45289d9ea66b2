/*
 * Animates the pressed view back to full scale over 100 ms, then runs ResendCodeClickRunnable,
 * which decides whether the press resends the SMS code. The click data is passed on unchanged.
 */
package com.maverick.login.activity

import android.view.View
import kotlin.jvm.internal.Ref

class LoginActivityInitClickInlinedSingleScaleClickDefaultClosure5(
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

    fun runScaleAnimation() {
        // The click handling waits for the 100 ms scale-up, and the Y refs are read only when the
        // runnable finally runs.
        scaleView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).withEndAction(
            ResendCodeClickRunnable(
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
