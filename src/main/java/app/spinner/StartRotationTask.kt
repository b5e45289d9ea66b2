/*
 * Starts one 0 to 360 turn over 1000 ms with wrap-around at 360, and stores the animator so other
 * tasks can cancel it.
 */
package app.spinner

import android.animation.ValueAnimator

class StartRotationTask(
    private val owner: LoadingAnimationState
) : Runnable {
    override fun run() {
        val valueAnimator = ValueAnimator.ofFloat(0f, 360f)
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener(RotationUpdateListener(owner))
        valueAnimator.start()
        owner.rotationAnimator = valueAnimator
    }

}
