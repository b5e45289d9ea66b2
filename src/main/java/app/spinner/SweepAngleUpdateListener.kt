/*
 * Writes each animated float into sweepAngle; RestartAnimationsTask attaches it while easing the
 * sweep back to 0.
 */
package app.spinner

import android.animation.ValueAnimator

class SweepAngleUpdateListener(
    private val owner: LoadingAnimationState
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        owner.sweepAngle = valueAnimator.animatedValue as Float
    }

}
