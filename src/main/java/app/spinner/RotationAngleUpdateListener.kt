/*
 * Writes each animated float into rotationAngle; RestartAnimationsTask attaches it while easing
 * the angle back to 0.
 */
package app.spinner

import android.animation.ValueAnimator

class RotationAngleUpdateListener(
    private val owner: LoadingAnimationState
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        owner.rotationAngle = valueAnimator.animatedValue as Float
    }
}
